/*
 * Hosts a pager of child screens for challenges, missions and, when a remote flag is on, bets,
 * under a toolbar that shows coins. onViewCreated sets the tab list first, because the adapter,
 * the tab titles and the tab selection all index into it. It then reads arguments, builds the
 * pager, creates the presenter, binds the toolbar and jumps to the starting tab. An optional
 * campaign id from the arguments is handed to child fragments created before a page first settles.
 */
package br.com.bellalio.clarofree.modules.main.hub

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseFragment
import app.binding.ChallengeHubFragment
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.bet.home.CFBetHomeFragment
import br.com.bellalio.clarofree.modules.main.bindNavigation
import br.com.bellalio.clarofree.modules.main.hub.app.CFAppsFragment
import br.com.bellalio.clarofree.modules.main.hub.challenge.CFChallengeFragment
import br.com.bellalio.clarofree.modules.main.hub.survey.CFSurveyFragment
import br.com.bellalio.clarofree.modules.main.observeCoins
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ui.hub.HubTabSelectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CFHubFragment : BaseFragment<HubPresenter, ChallengeHubFragment>(R.layout.fragment_hub), HubView {

    /**
     * Order here defines page positions for the adapter, the tab titles and the selection
     * listener. onViewCreated only ever assigns lists without SURVEY or UNKNOWN.
     */
    private var tabs: List<CFHubTabType> = emptyList()

    private val tabLayout: TabLayout
        get() = requireBinding().fragmentChallengeHubTabLayout

    private val viewPager: ViewPager2
        get() = requireBinding().fragmentChallengeHubViewPager

    private var currentTab = CFHubTabType.UNKNOWN
    private var autoOpenCampaignId: String? = null


    private fun readArguments() {
        autoOpenCampaignId = arguments?.getString("ARG_AUTO_OPEN_CAMPAIGN_ID", null)
        // From API 33 the typed getSerializable is used, and below that the untyped one with a
        // safe cast, so a value of the wrong type becomes null. A missing tab falls back to the
        // remote-config launch tab. If that is null too, it becomes UNKNOWN, which
        // selectCurrentTab ignores.
        val launchTab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("ARG_HUB_TAB", CFHubTabType::class.java)
        } else {
            arguments?.getSerializable("ARG_HUB_TAB") as? CFHubTabType
        } ?: CFFirebaseRemoteConfigWrapper.instance.getHomeLaunchOptions().launchHubTab
        currentTab = launchTab ?: CFHubTabType.UNKNOWN
    }

    private fun clearAutoOpenCampaignId() {
        autoOpenCampaignId = null
    }


    private fun setUpPager() {
        viewPager.run {
            adapter = HubPagerAdapter(childFragmentManager, lifecycle)
            // With swiping off, pages change only through tab taps or setCurrentItem.
            isUserInputEnabled = false
            offscreenPageLimit = 1

            // This runs on every page scroll. Once the selected page is shown (offset 0), it and its
            // neighbours hold the auto-open id, which is dropped, so fragments created later get null.
            setPageTransformer { _, position ->
                if (position == 0f) {
                    clearAutoOpenCampaignId()
                }
            }
        }

        // Titles are chosen by the tab type at each position. An UNKNOWN entry would get no text.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (tabs[position]) {
                CFHubTabType.CHALLENGE -> tab.setText(appContext.getString(R.string.hub_tab_challenges))
                CFHubTabType.MISSION -> tab.setText(appContext.getString(R.string.hub_tab_missions))
                CFHubTabType.SURVEY -> tab.setText(appContext.getString(R.string.hub_tab_surveys))
                CFHubTabType.BET -> tab.setText(appContext.getString(R.string.home_menu_tab_world_cup))
                CFHubTabType.UNKNOWN -> {}
            }
        }.attach()
        // The listener receives the list object current at this point, so a later reassignment of
        // tabs would not reach it.
        tabLayout.addOnTabSelectedListener(HubTabSelectionListener(tabs))

    }

    private fun selectCurrentTab() {
        if (currentTab != CFHubTabType.UNKNOWN) {
            // indexOf returns -1 when the tab is absent, for example BET with the remote flag off.
            // takeIf turns that into an early return, leaving the pager on page 0.
            val index = tabs.indexOf(currentTab).takeIf { it in tabs.indices } ?: return
            // false jumps without a smooth scroll.
            viewPager.setCurrentItem(index, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setBinding(ChallengeHubFragment.inflate(inflater, container, false))
        return requireBinding().root
    }

    override fun onDestroyView() {
        // The adapter is dropped while the binding still exists, because viewPager reads through
        // it. The binding is cleared only after super.
        viewPager.adapter = null
        super.onDestroyView()
        setBinding(null)
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext().applicationContext
        // A new MainScope is created on each resume and is not cancelled with this fragment. The
        // application context is captured so the refresh does not hold the activity.
        MainScope().launch(Dispatchers.Default) {
            CFWalletManager.getOrCreate(context).refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabs = if (CFFirebaseRemoteConfigWrapper.instance.getWorldCupBet().enabled) {
            listOf(CFHubTabType.CHALLENGE, CFHubTabType.MISSION, CFHubTabType.BET)
        } else {
            listOf(CFHubTabType.CHALLENGE, CFHubTabType.MISSION)
        }

        readArguments()
        setUpPager()
        presenter = HubPresenterImpl(this)
        requireBinding().fragmentHubToolbar.observeCoins(this)
        requireBinding().fragmentHubToolbar.bindNavigation(this)
        selectCurrentTab()
    }

    private inner class HubPagerAdapter(
        fa: FragmentManager,
        lc: Lifecycle
    ) : FragmentStateAdapter(fa, lc) {

        override fun getItemCount(): Int = tabs.size

        /**
         * Each new child gets the current auto-open id, which is null once the pager transformer
         * has cleared it. UNKNOWN throws, so tabs must never contain it.
         */
        override fun createFragment(position: Int): Fragment {
            return when (val type = tabs[position]) {
                CFHubTabType.UNKNOWN -> throw IllegalStateException("Can not instantiate CFHubTabType.UNKNOWN tab")
                CFHubTabType.CHALLENGE -> CFChallengeFragment()
                CFHubTabType.MISSION -> CFAppsFragment()
                CFHubTabType.SURVEY -> CFSurveyFragment()
                CFHubTabType.BET -> CFBetHomeFragment()
            }.apply {
                arguments = Bundle().apply {
                    putString("ARG_AUTO_OPEN_CAMPAIGN_ID", autoOpenCampaignId)
                }
            }
        }

    }

    companion object
}
