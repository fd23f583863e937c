/*
 * Hosts the bottom navigation and swaps one fragment in a container for the selected tab, and the
 * hub tab also gets its page and an optional campaign id as arguments. On creation, and again on
 * each new intent, the tab extra and the deep link go to CFMainPresenter.start. The presenter
 * calls back through MainPresenterView to switch tabs, show dialogs, open consent or pop up the
 * daily mission. Companion helpers build the Intent with an optional tab extra and the caller's
 * extras, either in a new cleared task or on top of a running instance.
 */
package br.com.bellalio.clarofree.modules.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.HomeActivityBinding
import app.network.ApiClient
import app.ui.base.BaseDialogActivity
import br.com.bellalio.aa.notification.AANotificationFacade
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.consent.CFConsentResponse
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.consent.CFConsentActivity
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionFragment
import br.com.bellalio.clarofree.modules.main.home.CFHomeFragment
import br.com.bellalio.clarofree.modules.main.hub.CFHubFragment
import br.com.bellalio.clarofree.modules.main.profile.CFProfileFragment
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.DeepLinkHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Main screen: a bottom navigation over the Home, Hub and Profile tabs, driven by CFMainPresenter.
 */
class CFMainActivity : BaseDialogActivity<MainView>(), MainPresenterView {

    private lateinit var binding: HomeActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.homeBottomNavigation.inflateMenu(R.menu.home_bottom_navigation)
        binding.homeBottomNavigation.setOnItemSelectedListener { item ->
            showTab(TAB_ITEMS.entries.first { it.value == item.itemId }.key, null, null)
            true
        }

        presenter = CFMainPresenter(
            this,
            ApiClient.service,
            DeepLinkHandler(this),
            CFConnectivityHelper(this),
            CFErrorModel.Creator(this)
        )
        // The tab extra is read with a safe cast, so a missing or other-typed value becomes null.
        presenter?.start(intent.getSerializableExtra(EXTRA_TAB) as? CFMainTabType, DeepLinkHandler.getDeepLinkUri(intent))
        presenter?.checkDailyMission()
        // Notification channels are registered each time the screen is created.
        AANotificationFacade.createNotificationChannels(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later reads of intent, such as the extras, see
        // this one instead of the first.
        setIntent(intent)
        presenter?.start(intent.getSerializableExtra(EXTRA_TAB) as? CFMainTabType, DeepLinkHandler.getDeepLinkUri(intent))
    }

    /**
     * Shows the tab's fragment and checks its item; the hub gets its page and the campaign to open.
     */
    private fun showTab(type: CFMainTabType, hubTab: CFHubTabType?, campaignId: String?) {
        // getValue throws for a tab with no menu id; all three tab types are in TAB_ITEMS.
        binding.homeBottomNavigation.menu.findItem(TAB_ITEMS.getValue(type)).isChecked = true
        // A new fragment is built on every call, even for the tab already on screen.
        val fragment = when (type) {
            CFMainTabType.HOME -> CFHomeFragment()
            CFMainTabType.HUB -> CFHubFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_HUB_TAB", hubTab)
                    putString("ARG_AUTO_OPEN_CAMPAIGN_ID", campaignId)
                }
            }
            CFMainTabType.PROFILE -> CFProfileFragment()
        }
        // Tabs replace the container without a back stack entry, so Back does not step through
        // earlier tabs.
        showFragment(fragment, false)
    }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_fragment_container_view, fragment)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commit()
    }

    fun navigateToHome() = showTab(CFMainTabType.HOME, null, null)

    /**
     * Unlike tabs, the daily mission goes on the back stack, so Back returns to the tab below it.
     */
    fun navigateToDailyMission() = showFragment(CFDailyMissionFragment(), true)

    /** The pop-up may take Home's place before Home publishes the balance, so the main screen refreshes it, as for its other tabs. */
    private fun popUpDailyMission() {
        navigateToDailyMission()
        lifecycleScope.launch { CFWalletManager.getOrCreate(this@CFMainActivity).refresh() }
    }

    fun openHubTab(type: CFHubTabType) = showTab(CFMainTabType.HUB, type, null)

    fun navigateToHub(campaignId: String?, type: CFHubTabType) = showTab(CFMainTabType.HUB, type, campaignId)

    fun onPlanPurchased() = navigateToHome()

    override fun showDailyMissionOnboarding() {
        // First pending daily mission: shown once, and the presenter records that it was.
        presenter?.markDailyMissionOnboardingShown()
        popUpDailyMission()
    }

    override fun showDailyMission() = popUpDailyMission()

    /**
     * A null message is shown as empty text.
     */
    override fun onBaseModel(baseModel: CFBaseModel) = showDialog(baseModel.title, baseModel.message.orEmpty())

    override fun onErrorModel(erroModel: CFErrorModel) = showDialog(erroModel.title, erroModel.message)

    override fun onConsentResponse(consent: CFConsentResponse) {
        startActivity(CFConsentActivity.createIntent(this, consent))
    }

    override fun onUserId(userId: String) {
        // Crash reports from now on carry this user id.
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    override fun onRetry() {
        // Nothing to retry here: the tab was already chosen without a deep link.
    }

    override fun onTabSelected(type: CFMainTabType) = showTab(type, null, null)

    override fun onHubTabSelected(type: CFHubTabType, destinationId: String?) = showTab(CFMainTabType.HUB, type, destinationId)

    /**
     * Tabs of the screen before the hub; each opens the hub tab of the main screen.
     */
    enum class CFMainActivityTabType(val tab: CFMainTabType) : Serializable {
        // CHALLENGE leads to the hub tab, and start and openTab pass that tab on.
        CHALLENGE(CFMainTabType.HUB)
    }

    companion object navigator {
        private const val EXTRA_TAB = "EXTRA_MAIN_TAB"
        /**
         * Menu item id for each main tab, used one way by showTab and the other way by the
         * selection listener.
         */
        private val TAB_ITEMS = mapOf(
            CFMainTabType.HOME to R.id.home_tab_home,
            CFMainTabType.HUB to R.id.home_tab_hub,
            CFMainTabType.PROFILE to R.id.home_tab_profile
        )

        /**
         * The caller's extras go in first, so an EXTRA_MAIN_TAB key among them is overwritten when
         * a type is given.
         */
        private fun createIntent(context: Context, type: CFMainTabType?, extras: Bundle?, flags: Int) =
            Intent(context, CFMainActivity::class.java).apply {
                extras?.let { putExtras(it) }
                type?.let { putExtra(EXTRA_TAB, it) }
                addFlags(flags)
            }

        fun startNewTask(context: Context, type: CFMainTabType? = null, extras: Bundle? = null) {
            // NEW_TASK with CLEAR_TASK drops every activity already in the task, for example the
            // launch and login screens.
            context.startActivity(createIntent(context, type, extras, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }

        fun startClearTop(context: Context, tab: CFMainTabType? = null, bundle: Bundle? = null) {
            // CLEAR_TOP with SINGLE_TOP reuses a running main screen, which gets the intent in
            // onNewIntent and calls the presenter's start again.
            context.startActivity(createIntent(context, tab, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }

        fun start(context: Context, tab: CFMainActivityTabType) = startNewTask(context, tab.tab)

        fun openTab(context: Context, tab: CFMainActivityTabType) = startClearTop(context, tab.tab)
    }
}
