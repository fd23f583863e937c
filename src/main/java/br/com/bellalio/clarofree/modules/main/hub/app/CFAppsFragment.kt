/*
 * Hosts the missions list. It creates the presenter once the view exists, asks it for apps on
 * every resume, and renders what the presenter pushes back through the view methods. The presenter
 * is unbound on pause, so each return to the foreground reloads the list and logs the screen view
 * again. showApps fills the adapter and, when ads are configured, starts a native ad loader whose
 * results go to the same adapter. The other callbacks open detail, consent, URI, offerwall and
 * Tapjoy screens or log analytics events. The auto-open campaign id read from the arguments is
 * passed to each load until the presenter clears it.
 */
package br.com.bellalio.clarofree.modules.main.hub.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.setViewTreeLifecycleOwner
import app.ui.base.BaseFragment
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.awin.CFAwinProduct
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.modules.carrot.consent.CFConsentActivity
import br.com.bellalio.clarofree.modules.main.hub.app.detail.CFAppDetailActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.extensions.logScreenView
import br.com.bellalio.clarofree.util.extensions.openUri
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import app.binding.FragmentAppsBinding
import io.privonor.sdk.Privonor
import io.privonor.sdk.PrivonorException
import io.privonor.sdk.PrivonorNotInitializedException
import io.privonor.sdk.PrivonorOfferwallListener
import app.logging.Logger
import app.network.ApiClient

class CFAppsFragment : BaseFragment<CFAppsPresenter, FragmentAppsBinding>(
    R.layout.fragment_apps
),
    CFAppsView,
    CFAppsAdapter.CFAppsAdapterListener {

    /**
     * Created lazily and kept for the fragment's whole lifetime, so it outlives each view;
     * onCreateView attaches it to the new list and onDestroyView releases its native ads and
     * detaches it.
     */
    private val adsAdapter by lazy {
        CFAppsAdapter(this, this)
    }

    /**
     * Holds the most recent loader and is replaced on every loadAds call.
     */
    private var adLoader: NativeAdLoader? = null
    /**
     * Passed to getApps on each resume and stays set until the presenter calls
     * clearAutoOpenCampaign; after that, resumes load without an auto-open id.
     */
    private var autoOpenCampaignId: String? = null

    /**
     * Runs on each view creation; with no arguments the current value is kept, and arguments
     * without the key set it to null.
     */
    private fun readAutoOpenArgument() {
        arguments?.let { args ->
            autoOpenCampaignId = args.getString(
                "ARG_AUTO_OPEN_CAMPAIGN_ID"
            )
        }
    }

    override fun openOfferwall() {
        // A new listener is set on every call, and it only logs open and close events.
        Privonor.setOfferwallListener(CFAppsOfferwallListener())

        try {
            val intent = Privonor.getOfferwallIntent(
                requireContext()
            )

            startActivity(intent)
        } catch (exception: PrivonorException) {
            Logger.forest.debug("Offerwall could not be opened: ${exception.message}")
            showGamesError()
        }
    }

    override fun showGamesError() {
        Toast.makeText(
            requireContext(),
            "Ocorreu um problema ao acessar os jogos. Por favor, tente novamente.",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun hideEmpty() {
        removeEmptyView()
    }

    override fun hideLoading() {
        removeLoadingView()
    }

    override fun showLoading() {
        showLoadingOverlay()
    }

    override fun sendOfferwallUserEvent() {
        // The user event is sent only when Privonor reports the offerwall can be shown; if Privonor is
        // not initialized, no event is sent.
        try {
            val canShowOfferwall = Privonor.canShowOfferwall(
                requireContext()
            )

            if (canShowOfferwall) {
                Privonor.sendUserEvent(
                    requireContext(),
                    14,
                    null
                )
            }
        } catch (exception: PrivonorNotInitializedException) {
            // Privonor not initialized
        }
    }

    class CFAppsOfferwallListener internal constructor() : PrivonorOfferwallListener {

        override fun onOfferwallClosed(type: String) {
            Logger.forest.debug("Offerwall of type $type was closed")
        }

        override fun onOfferwallOpened(type: String) {
            Logger.forest.debug("Offerwall of type $type was opened")
        }
    }

    /**
     * Does nothing when dto is null; otherwise relies on a non-null adUnitId, which showApps
     * checks before calling. Each batch of loaded ads logs native_ad_loaded and is handed to the
     * adapter.
     */
    private fun loadAds(dto: CFNativeAdControllerDTO?, adsCount: Int) {
        dto?.let {
            adLoader = NativeAdLoader(requireActivity(), it.adUnitId!!)
            adLoader!!.loadAds(adsCount) {
                Analytics.logEvent(appContext, "native_ad_loaded")
                adsAdapter.setNativeAds(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request/result pair is handled; the URL extra uses a safe cast, so a missing
        // or non-string value reaches the presenter as null.
        if (requestCode == 6040 &&
            resultCode == 4040
        ) {
            presenter?.openAttributionUrl(data?.getSerializableExtra("RESULT_EXTRA_URL") as? String)
        }
    }

    // region View Implementation
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        setBinding(FragmentAppsBinding.inflate(layoutInflater, container, false))
        // Lets views in this hierarchy that look up a lifecycle owner from the view tree find this
        // fragment.
        requireBinding().root.setViewTreeLifecycleOwner(this@CFAppsFragment)
        requireBinding().appsList.adapter = adsAdapter

        return requireBinding().root
    }

    override fun onDestroyView() {
        // Native ads are destroyed and pending ad work cancelled before the adapter is detached,
        // because the adapter lives on after this view is gone.
        adsAdapter.destroyNativeAds()
        adsAdapter.cancelAds()
        // Clearing the adapter keeps the long-lived adapter and the destroyed RecyclerView from
        // referencing each other.
        viewBinding?.appsList?.adapter = null
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Read before the presenter exists and before onResume, which hands the id to getApps.
        readAutoOpenArgument()

        presenter = CFAppsPresenter(
            view = this,
            repository = ApiClient.getApiService(appContext),
            connectivityHelper = CFConnectivityHelper(appContext)
        )
    }

    override fun onPause() {
        // Paired with getApps in onResume: the presenter is unbound whenever the fragment leaves
        // the foreground and asked to reload when it returns.
        presenter?.unbind()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.getApps(autoOpenCampaignId)
        val firebase = FirebaseAnalytics.getInstance(requireContext())

        firebase.logScreenView(
            requireActivity(),
            "${getString(R.string.home_menu_tab_hub)} - ${getString(R.string.hub_tab_missions)}"
        )

        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("tf_home_desafios", null)
    }
    // endregion

    override fun showApps(
        apps: List<AppListItem>,
        dto: CFNativeAdControllerDTO?,
        adsCount: Int
    ) {
        // Ads from the previous list are destroyed before new items replace them. The ad type
        // falls back to SMALL when dto is null.
        adsAdapter.destroyNativeAds()
        adsAdapter.adType = dto?.type ?: CFNativeAdControllerDTO.AdType.SMALL
        adsAdapter.updateItems(apps)

        // Loading needs a positive count and a non-empty unit id. For example, adsCount 3 with a
        // null dto, or with adUnitId "", shows the items without loading ads.
        if (adsCount > 0 && !dto?.adUnitId.isNullOrEmpty()) {
            loadAds(dto, adsCount)
        }
    }

    override fun onAppClicked(app: AppListItem.App) {
        startActivity(
            CFAppDetailActivity.createIntent(
                requireContext(),
                app.app
            )
        )
    }

    override fun openAppDetail(app: CFApp) {
        startActivity(
            CFAppDetailActivity.createIntent(
                requireContext(),
                app
            )
        )
    }

    override fun showActivityNotFound() {
        Snackbar.make(
            requireBinding().root,
            R.string.activity_not_found,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun showNoChallengesMessage() {

        // Displays "No Challenges" message in an empty state view
        showEmptyOverlay(
            requireBinding().root,
            messageMiddle = "No momento, não temos desafios disponíveis. Ganhe pontos com jogos e anúncios!"
        )
    }

    override fun trackMissionsListShown() {
        Analytics.logEvent(appContext, "missions_list_show")
    }

    override fun trackMissionClicked(campaignId: String?, campaignName: String?) {
        Analytics.logCampaignEvent(
            appContext,
            "missions_event_clicked",
            campaignId,
            campaignName
        )
    }

    override fun trackCampaignImpression(campaignId: String?) {
        Analytics.logCampaignEvent(
            this.appContext,
            "missions_campaign_impression",
            campaignId
        )
    }

    override fun openUri(uri: Uri) {
        // A null result from the extension shows the not-found snackbar; otherwise nothing more is
        // done here.
        val intent = uri.openUri(requireContext())

        if (intent == null) {
            showActivityNotFound()
        }
    }

    override fun onAwinLoaded() {
        context?.let {
            Analytics.logEvent(it, "awin_loaded")
        }
    }

    /**
     * Always allows the open. The click is logged only while attached to a context, with a missing
     * product id sent as the string "null".
     */
    override fun canOpen(product: CFAwinProduct): Boolean {
        context?.let {
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.ITEM_ID,
                product.awProductId ?: "null"
            )

            Analytics.logEvent(it, "awin_click", bundle)
        }
        return true
    }

    /**
     * Logs awin_view only while attached, with the same "null" fallback for a missing product id.
     */
    override fun onViewed(product: CFAwinProduct) {
        context?.let {
            val bundle = Bundle()

            bundle.putString(
                FirebaseAnalytics.Param.ITEM_ID,
                product.awProductId ?: "null"
            )

            Analytics.logEvent(it, "awin_view", bundle)
        }
    }

    /**
     * Starts consent in multi-event mode, passing campaignName as the url and tagging its loading
     * and consent-shown analytics events.
     */
    override fun openConsent(id: Long?, campaignName: String?) {
        CFConsentActivity.startActivity(
            fragment = this,
            url = campaignName,
            eventId = id,
            type = CFConsentActivity.CFConsentType.MULTI_EVENT,
            tags = hashMapOf(
                CFConsentActivity.CFConsentTagType.LOADING to "missions_event_loading",
                CFConsentActivity.CFConsentTagType.VISUALIZED to "missions_event_consent"
            )
        )
    }

    override fun hideError() {
        removeErrorView()
    }

    override fun showRetryButton() {
        showErrorOverlay {
            // Retry reloads with a null campaign id, so a retry never auto-opens a campaign.
            presenter?.getApps(null)
        }
    }

    override fun clearAutoOpenCampaign() {
        autoOpenCampaignId = null
    }

    override fun loadTapjoyPlacement() {
        // The dialog stays up until content is ready, the request fails, or the user cancels it.
        // If the SDK is not connected, no request is made and only cancelling closes it.
        showCancelableDialog(
            title = "Aguarde",
            message = "Carregando missões",
        ) {
            it.cancel()
        }

        // Set the current activity to the Tapjoy SDK
        Tapjoy.setActivity(requireActivity())

        val placement =
            Tapjoy.getPlacement(
                "Missões",
                object : TJPlacementListener {
                    override fun onClick(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onClick.")
                    }

                    override fun onContentDismiss(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onContentDismiss.")
                    }

                    override fun onContentReady(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onContentReady.")
                        dismissDialog()
                        // The dialog is dismissed whether or not content is shown; content is
                        // shown only if the placement still reports it ready.
                        if (placement != null && placement.isContentReady) {
                            placement.showContent()
                        }
                    }

                    override fun onContentShow(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onContentShow.")
                    }

                    override fun onPurchaseRequest(
                        placement: TJPlacement?,
                        tjActionRequest: TJActionRequest?,
                        productId: String?
                    ) {
                        Logger.forest.debug("Tapjoy onPurchaseRequest.")
                    }

                    override fun onRequestFailure(
                        placement: TJPlacement?,
                        tjError: TJError?
                    ) {
                        dismissDialog()
                        Logger.forest.debug("Tapjoy onRequestFailure.")
                    }

                    override fun onRequestSuccess(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onRequestSuccess.")
                        placement?.isContentAvailable
                    }

                    override fun onRewardRequest(
                        placement: TJPlacement?,
                        tjActionRequest: TJActionRequest?,
                        productId: String?,
                        quantity: Int
                    ) {
                        Logger.forest.debug("Tapjoy onRewardRequest.")
                    }
                }
            )
        // Content can only be requested once the Tapjoy SDK is connected
        if (Tapjoy.isConnected()) {
            placement.requestContent()
        } else {
            Logger.forest.debug("Tapjoy SDK must finish connecting before requesting content.")
        }
    }

    override fun showContainer() {
        requireBinding().fragmentAppsContainer.setVisible()
    }
}
