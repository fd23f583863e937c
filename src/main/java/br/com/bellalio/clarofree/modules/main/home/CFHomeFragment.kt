/*
 * Hosts the home list. onCreateView builds a CFHomePresenter, wires the toolbar and RecyclerView
 * and shows a loading overlay, onResume starts the presenter and onPause stops it. The presenter
 * pushes results back through the HomeView methods, which fill the adapter and request native ads.
 * Card taps go to CFMainActivity navigation, and carousel retries go back to the presenter.
 */
package br.com.bellalio.clarofree.modules.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.bindNavigation
import br.com.bellalio.clarofree.modules.main.observeCoins
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import br.com.bellalio.clarofree.util.extensions.logScreenView
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.HomeCommonFragmentBinding
import app.network.ApiClient

class CFHomeFragment : BaseFragment<HomePresenterView, HomeCommonFragmentBinding>(), HomeView,
    CFHomeAdapter.HomeListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setBinding(HomeCommonFragmentBinding.inflate(inflater, container, false))

        // A new presenter is built on every view creation, replacing any earlier one.
        presenter = CFHomePresenter(this, ApiClient.service, CFErrorModel.Creator(requireContext()), PushTokenRegistrar(requireContext()))

        binding.homeCommonToolbar.observeCoins(this)
        binding.homeCommonToolbar.bindNavigation(this)

        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The first access here creates the lazy adapter, which belongs to the fragment and so
        // survives view recreation.
        binding.list.adapter = adapter

        // The overlay stays up until the presenter calls hideLoading.
        showLoading()

        return binding.root
    }

    override fun onPause() {
        // Stopping here and starting in onResume keeps the presenter running only while the
        // fragment is in the foreground.
        presenter?.stop()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        requireContext().let { FirebaseAnalytics.getInstance(it) }
            .logScreenView(requireActivity(), "Home")

        presenter?.start()
    }

    override fun showError(error: CFErrorModel) {
        // The error overlay's retry action restarts the presenter.
        showErrorOverlay(error.message, mView = binding.homeContainer) { presenter?.start() }
    }

    override fun showContent(items: List<HomeItem>, nativeAdConfig: CFNativeAd.Config?) {
        // Ads bound to the previous items are destroyed before the list is replaced.
        adapter.destroyNativeAds()

        adapter.items = items

        // With a null config no ads are requested; otherwise config.count ads from config.adUnitId
        // are loaded and handed to the adapter.
        nativeAdConfig?.let { config ->
            requireActivity().let { context ->
                NativeAdLoader(context, config.adUnitId).loadAds(config.count, adapter::setNativeAds)
            }
        }
    }

    override fun hideLoading() {
        removeLoadingView()
    }

    override fun showLoading() {
        showLoadingOverlay(binding.homeContainer)
    }

    override fun onItemRemoved(index: Int) {
        adapter.notifyItemRemoved(index)
    }

    override fun onItemChanged(item: HomeItem) {
        // indexOf relies on HomeItem equality and gives -1 for an item no longer in the list,
        // which skips the notification.
        val index = adapter.items.indexOf(item)
        if (index >= 0 && index < adapter.items.size) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onNetworkRetry() {
        (activity as? CFMainActivity)?.navigateToDailyMission()
    }

    override fun onCarrousselAction(carroussel: HomeItem.AsyncState<*>) {
        // The when has no else, so campaign carousels open the CHALLENGE tab and app carousels the
        // MISSION tab.
        val type = when (carroussel) {
            is HomeItem.CampaignState -> CFHubTabType.CHALLENGE
            is HomeItem.AppState -> CFHubTabType.MISSION
        }
        (activity as? CFMainActivity)?.openHubTab(type = type)
    }

    override fun onCarrousselRetry(carroussel: HomeItem.AsyncState<*>) {
        // Only the carousel that was tapped is reloaded, not the whole screen.
        when (carroussel) {
            is HomeItem.CampaignState -> presenter?.startChallengeCarrousel()
            is HomeItem.AppState -> presenter?.startMissionCarrousel()
        }
    }

    override fun onChallengeClick(
        carroussel: HomeItem.CampaignState,
        challenge: AACampaign
    ) {
        (activity as? CFMainActivity)?.navigateToHub(challenge.campaignUuid, CFHubTabType.CHALLENGE)
    }

    override fun onMissionClick(
        carroussel: HomeItem.AppState,
        mission: CFApp
    ) {
        (activity as? CFMainActivity)?.navigateToHub(mission.id?.toString(), CFHubTabType.MISSION)
    }

    private val adapter by lazy { CFHomeAdapter(this) }
}
