/*
 * Shows a list of daily missions, partner banners and native ad slots, filled by a presenter that
 * reports back through the DailyMissionView callbacks. onCreateView creates the binding and
 * presenter, onViewCreated attaches the list and toolbar, and onResume asks the presenter to load.
 * Loaded native ads are stored on the NativeAdItem entries of the adapter's list, so the fragment
 * destroys them whenever that list is replaced or the fragment is destroyed. Tapping a mission
 * builds a deep link and restarts the main activity with it.
 */
package br.com.bellalio.clarofree.modules.daily.mission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DailyMissionFragmentBinding
import app.network.ApiClient
import app.ui.base.BaseFragment
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.bindNavigation
import br.com.bellalio.clarofree.modules.main.observeCoins
import br.com.bellalio.clarofree.util.CustomAlertDialog
import br.com.bellalio.clarofree.util.DeepLinkHandler
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.UrlOpener

class CFDailyMissionFragment : BaseFragment<DailyMissionPresenter, DailyMissionFragmentBinding>(),
    DailyMissionView,
    DailyMissionAdapter.DailyMissionListener {

    private val adapter: DailyMissionAdapter by lazy { DailyMissionAdapter(this) }
    /**
     * Overwritten on every loadNativeAd call, so only the latest loader is referenced.
     */
    private var adLoader: NativeAdLoader? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setBinding(DailyMissionFragmentBinding.inflate(inflater, container, false))
        // The presenter is set here, before onResume, so the init call there finds it.
        setNonNullPresenter(CFDailyMissionPresenter(this, ApiClient.service))
        return binding.root
    }

    override fun onDestroy() {
        // Release any native ads still held by the list
        adapter.missions.forEach { item ->
            if (item is CFDailyMissionData.NativeAdItem) item.nativeAd?.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the missions are fetched again each time the screen returns to
        // the foreground.
        presenter?.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter

        binding.dailyMissionToolbar.apply {
            observeCoins(this@CFDailyMissionFragment)
            bindNavigation(this@CFDailyMissionFragment)
        }
    }

    override fun showLoading() {
        showLoadingOverlay(binding.content)
    }

    override fun hideLoading() {
        removeLoadingView()
    }

    override fun loadNativeAd(adUnitId: String) {
        // Requests one ad. For a list [Mission, NativeAdItem, Mission], index is 1: any ad already
        // on that item is destroyed, the new ad is stored, and only row 1 is rebound.
        adLoader = NativeAdLoader(requireActivity(), adUnitId).also { loader ->
            loader.loadAds(1) { ads ->
                if (ads.isEmpty()) return@loadAds
                // Put the loaded ad into the first native ad slot of the list
                val index = adapter.missions.indexOfFirst { it is CFDailyMissionData.NativeAdItem }
                // If the list has no native ad slot, the loaded ad is not placed anywhere and is released.
                if (index < 0) {
                    ads.forEach { it.destroy() }
                    return@loadAds
                }
                val item = adapter.missions[index] as CFDailyMissionData.NativeAdItem
                // The previous ad is destroyed before the reference is overwritten, since nothing
                // else holds it after this line.
                item.nativeAd?.destroy()
                item.nativeAd = ads.first()
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun showEmptyState() {
        // Passes null title and message, and a retry action that clears this overlay and loads
        // again.
        showErrorOverlay(null, null, binding.content) {
            onRetryClick()
        }
    }

    override fun showMissions(missions: List<CFDailyMissionData>) {
        // Release the ads of the current list before it is replaced
        adapter.missions.forEach { item ->
            if (item is CFDailyMissionData.NativeAdItem) item.nativeAd?.destroy()
        }
        // Replaces the list only after its ads are destroyed; ads on the incoming items are left
        // untouched.
        adapter.missions = missions
    }

    override fun showDialog(title: String, message: String, primaryButton: String?, link: String?) {
        // The positive button opens the link only when it is non-null and non-empty; otherwise it
        // just closes the dialog.
        CustomAlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .also {
                // A Back button is added only with a custom primary label; without one the dialog
                // has a single OK button.
                if (primaryButton != null) it.setNegativeButtonRes(R.string.back, null)
            }
            .setPositiveButton(primaryButton ?: getString(android.R.string.ok)) { _, _ ->
                link.orEmpty().takeIf { it.isNotEmpty() }?.apply {
                    UrlOpener.openUrlString(binding.root, this)
                }
            }
            .show()
    }

    override fun onPartnerBannerClicked(banner: CFDailyMissionData.PartnerBannerItem) {
        // A banner with a null link does nothing when tapped.
        banner.link?.let {
            UrlOpener.openUrlString(binding.root, it)
        }
    }

    override fun onMissionClicked(mission: CFDailyMissionData.Mission) {
        // Exhaustive over the four mission types, e.g. a SURVEY mission opens the SURVEY hub tab.
        val hubPath = when (mission.type) {
            CFDailyMissionData.Mission.Type.MISSION -> CFHubTabType.MISSION
            CFDailyMissionData.Mission.Type.CHALLENGE -> CFHubTabType.CHALLENGE
            CFDailyMissionData.Mission.Type.SURVEY -> CFHubTabType.SURVEY
            CFDailyMissionData.Mission.Type.BET -> CFHubTabType.BET
        }
        val deepLink = DeepLinkHandler.buildCampaignLink(requireContext(), hubPath).toString()
        val bundle = Bundle().apply { DeepLinkHandler.putDeepLinkBundle(deepLink, this) }
        // The deep link travels in the bundle, and the main activity is started with clear-top.
        CFMainActivity.startClearTop(requireContext(), bundle = bundle)
    }

    private fun onRetryClick() {
        // The error overlay is removed before the presenter reloads the list.
        removeErrorView()
        presenter?.init()
    }
}
