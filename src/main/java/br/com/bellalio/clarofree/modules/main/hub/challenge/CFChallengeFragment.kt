/*
 * Shows challenge campaigns in up to three cards (top, middle and bottom), each a RecyclerView
 * filled by ChallengeAdapter, and serves as the ChallengeView that CFChallengePresenter drives
 * through its show, hide and set callbacks. The presenter is built in onViewCreated, started in
 * onResume with the challenges zone id, 100 and an optional auto-open campaign id, and unbound in
 * onPause, so every resume issues a fresh request. Taps either open a campaign's media directly or
 * launch the detail screen, and media results return through onActivityResult, which logs
 * analytics and routes to home, the reward screen, a no-fill message or the presenter's fallback.
 * The result launcher lives from onCreate to onDestroy, while the binding, banner, reload timer
 * and linx view are released in onDestroyView.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.binding.ChallengeFragmentBinding
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.exception.ArtemisSdkVideoLoadException
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.hub.challenge.detail.CFChallengeDetailActivity
import br.com.bellalio.clarofree.modules.redeempackage.details.CFPackageDetailActivity
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import br.com.bellalio.clarofree.modules.widget.custom.CFCardPackagesRedemption
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CFInterstitialAdHelper
import br.com.bellalio.clarofree.util.CampaignCountDownTimer
import br.com.bellalio.clarofree.util.LastItemSpacingDecoration
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import br.com.bellalio.clarofree.util.extensions.openMedia
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.network.ApiClient

class CFChallengeFragment : BaseFragment<ChallengeAdListener, ChallengeFragmentBinding>(
    R.layout.fragment_challenge
), ChallengeView {

    /**
     * The single banner currently attached; replaced by showBanner and destroyed by clearBanner
     * and onDestroyView.
     */
    private var adView: AdManagerAdView? = null
    /**
     * Shared by the detail, reward and other launches, all of whose results go to onRedeemResult;
     * it is null after onDestroy, so the safe-call launches do nothing then.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Read from remote config on first use and then kept for the fragment's lifetime.
     */
    private val mChallengesCampaignId by lazy { CFFirebaseRemoteConfigWrapper.getChallengesZoneId() }
    private val mFallbackZoneId by lazy { CFFirebaseRemoteConfigWrapper.getFallbackCampaignId() }
    /**
     * Filled from the arguments in onViewCreated, passed with every presenter start and cleared
     * through clearAutoOpenCampaign, so later restarts do not open the same campaign again.
     */
    private var autoOpenCampaignId: String? = null

    companion object {
        private const val ARG_AUTO_OPEN_CAMPAIGN_ID = "ARG_AUTO_OPEN_CAMPAIGN_ID"
    }

    /**
     * Requires the response to hold at least one campaign with at least one media, and opens only
     * the first of each; the isAdded check skips this once the fragment has left its activity,
     * because openMedia takes this fragment.
     */
    override fun showCampaignResponse(campaign: AACampaignResponse, requestCode: Int) {
        if (isAdded) {
            campaign.campaigns[0].mainData.media[0].openMedia(appContext, requestCode, this)
        }
    }

    override fun hideMiddleCard() {
        requireBinding().challengeCampaignsMiddleCard.setGone()
    }

    override fun setBottomCampaignTexts(title: String?, description: String?) {
        requireBinding().campaignBottom.title.text = title
        requireBinding().campaignBottom.challengeDescription.text = description
    }

    override fun setMiddleCampaignTexts(title: String?, description: String?) {
        requireBinding().campaignMiddle.title.text = title
        requireBinding().campaignMiddle.challengeDescription.text = description
    }

    /**
     * Only RESULT_OK leads on, and the presenter then decides whether an interstitial may be
     * shown.
     */
    private fun onRedeemResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            requirePresenter().showInterstitialIfAllowed()
        }
    }

    private var reloadTimer: CampaignCountDownTimer? = null

    /**
     * runOnUiThread makes the timer get created on the main thread, whatever thread calls this
     * method.
     */
    override fun scheduleReload(retryDelayMs: Long) {
        requireActivity().runOnUiThread { startReloadTimer(retryDelayMs) }
    }

    private fun startReloadTimer(retryDelayMs: Long) {
        // When the countdown ends, the presenter restarts with the same arguments as onResume and
        // a paid-challenge request event is logged.
        reloadTimer =
            CampaignCountDownTimer(retryDelayMs, tag = "getCampaigns") {
                presenter?.start(mChallengesCampaignId, 100, autoOpenCampaignId)
                Analytics.logEvent(appContext, "ka_request_challenge_paid")
            }
        reloadTimer?.start()
    }

    private fun readArguments() {
        // With no arguments, autoOpenCampaignId keeps its current value, which starts as null.
        val args = arguments ?: return
        autoOpenCampaignId = args.getString(ARG_AUTO_OPEN_CAMPAIGN_ID)
    }

    override fun hideBottomCampaign() = requireBinding().campaignBottom.root.setGone()

    override fun showEmptyText() = requireBinding().challengeEmptyText.setVisible()

    override fun showBottomCampaigns(
        challenges: List<AACampaign>,
        userId: String?,
        offers: Long?
    ) {
        requireBinding().challengeCampaignsBottomCard.setVisible()
        requireBinding().campaignBottom.root.setVisible()
        setupChallengeList(requireBinding().campaignBottom.challengeList, challenges, offers)
    }

    override fun hideLoading() = removeLoadingView()

    override fun showSnackBar(message: String?) {
        // A null message falls back to a generic error string.
        Snackbar.make(requireBinding().root, message ?: getString(R.string.linx_redirect_publisher_error), Snackbar.LENGTH_LONG).show()
    }

    override fun clearBanner() {
        adView?.destroy()
        adView = null
        requireBinding().bannerContainer.removeAllViews()
    }

    override fun hideTopCampaign() = requireBinding().campaignTop.root.setGone()

    override fun hideEmptyText() = requireBinding().challengeEmptyText.setGone()

    override fun setTopCampaignTexts(title: String?, description: String?) {
        requireBinding().campaignTop.title.text = title
        // The top card shows only the title; its description view is hidden and the description
        // argument is not used.
        requireBinding().campaignTop.challengeDescription.setGone()
    }

    override fun showLoading() = showLoadingOverlay()

    override fun showReloading() = showLoadingOverlay()

    /**
     * The retry action of the error overlay switches to the reloading overlay and restarts the
     * presenter with the usual arguments.
     */
    override fun showLoadError() = showErrorOverlay {
        showReloading()
        presenter?.start(mChallengesCampaignId, 100, autoOpenCampaignId)
    }

    override fun logFallbackRequested() {
        Analytics.logEvent(appContext, "fallback_requested")
    }

    override fun logFallbackRequestError() {
        Analytics.logEvent(appContext, "fallback_request_error")
    }

    override fun clearAutoOpenCampaign() {
        autoOpenCampaignId = null
    }

    override fun hideBottomCard() = requireBinding().challengeCampaignsBottomCard.setGone()

    override fun showBanner(adUnitId: String, collapsible: Boolean) {
        clearBanner()

        // clearBanner has already destroyed and removed any previous banner, so only one
        // banner is ever attached.
        adView = AdManagerAdView(requireContext())

        val displayMetrics = resources.displayMetrics
        // The screen width in dp, truncated: for example 1080 px at density 2.625 gives 411.43,
        // which toInt makes 411.
        val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()

        // The adaptive anchored size derives the banner height from that dp width.
        val adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(requireContext(), width)
        adView?.apply {
            setAdSizes(adSize)
            this.adUnitId = adUnitId

            // The view is attached to the container at full width before the request is made.
            requireBinding().bannerContainer.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            val initParams = Bundle()
            // The "collapsible" extra with the value "bottom" is sent through the AdMob adapter's
            // network extras; otherwise the extras bundle stays empty.
            if (collapsible) {
                initParams.putString("collapsible", "bottom")
            }
            val adRequest =
                AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, initParams).build()
            loadAd(adRequest)
        }
    }

    /**
     * Sends the click tracking and the "vw_" event only when the remote flag is on, always logs
     * the click event, then opens the detail screen with offers through the shared launcher.
     */
    override fun challengeSelected(campaign: AACampaign, offers: Long?) {
        if (CFFirebaseRemoteConfigWrapper.isSendVwCampaignEvent()) {
            presenter?.trackClick(campaign.campaignUuid, campaign.trackingId, PreferenceStore.user?.id)

            Analytics.logCampaignEvent(appContext, "vw_" + campaign.campaignUuid, campaign.campaignUuid)
        }

        Analytics.logCampaignEvent(appContext, "challenge_clicked_", campaign.campaignUuid)
        resultLauncher?.launch(
            CFChallengeDetailActivity.newIntent(
                requireContext(), campaign, offers
            )
        )
    }

    override fun openCampaign(campaign: AACampaign) {
        if (CFFirebaseRemoteConfigWrapper.isSendVwCampaignEvent()) {
            presenter?.trackClick(campaign.campaignUuid, campaign.trackingId, PreferenceStore.user?.id)

            Analytics.logCampaignEvent(appContext, "vw_" + campaign.campaignUuid, campaign.campaignUuid)
        }

        Analytics.logCampaignEvent(appContext, "challenge_clicked_", campaign.campaignUuid)

        // Opens only the campaign's first media, and with no request code, unlike
        // showCampaignResponse.
        campaign.mainData.media[0].openMedia(
            requireContext(),
            fragment = this
        )
    }

    /**
     * Logs a load event before loading; the callback logs a show failure with its code as group_id
     * and its message as content, and logs each impression.
     */
    override fun showInterstitial(loader: CFInterstitialAdHelper.Loader) {
        Analytics.logEventWithParams(requireContext(), "challenge_list_interstitial_load") {
            putString("ad_unit_name", loader.adUnitId)
        }
        loader.load(requireActivity(), object : FullScreenContentCallback() {

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                Analytics.logEventWithParams(requireContext(), "challenge_list_interstitial_error") {
                    putString("ad_unit_name", loader.adUnitId)
                    putInt("group_id", error.code)
                    putString("content", error.message)
                }
            }

            override fun onAdImpression() {
                Analytics.logEventWithParams(requireContext(), "challenge_list_interstitial_show") {
                    putString("ad_unit_name", loader.adUnitId)
                }
            }
        })
    }

    override fun showMiddleCampaigns(
        challenges: List<AACampaign>,
        userId: String?,
        offers: Long?
    ) {
        requireBinding().challengeCampaignsMiddleCard.setVisible()
        requireBinding().campaignMiddle.root.setVisible()
        setupChallengeList(requireBinding().campaignMiddle.challengeList, challenges, offers)
    }

    override fun hideMiddleCampaign() {
        requireBinding().campaignMiddle.root.setGone()
    }

    override fun showTopCampaigns(
        challenges: List<AACampaign>,
        userId: String?,
        offers: Long?
    ) {
        requireBinding().challengeCampaignsTopCard.setVisible()
        requireBinding().campaignTop.root.setVisible()
        setupChallengeList(requireBinding().campaignTop.challengeList, challenges, offers)
    }

    override fun hideTopCard() = requireBinding().challengeCampaignsTopCard.setGone()

    override fun showError(text: String) = Toast.makeText(appContext, text, Toast.LENGTH_LONG).show()

    /**
     * Each call installs a new adapter, so a reload replaces the list contents. A plain item tap
     * opens the media at once, and a media tap opens the detail screen with offers.
     */
    private fun setupChallengeList(recyclerView: RecyclerView, data: List<AACampaign>, offers: Long?) {
        addSpacingDecoration(recyclerView)
        recyclerView.adapter = ChallengeAdapter(
            data,
            object : ChallengeAdapter.OnChallengeClickListener {

                override fun onChallengeSelected(item: AACampaign, position: Int) = openCampaign(item)

                override fun onChallengeMediasSelected(item: AACampaign, position: Int) {
                    challengeSelected(item, offers)
                }
            }
        )
    }

    private fun addSpacingDecoration(recyclerView: RecyclerView) {
        val context = recyclerView.context
        // Requires the list to already have a LinearLayoutManager, because the cast throws for any
        // other layout manager type.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val decoration = LastItemSpacingDecoration(context, layoutManager.orientation, 20)

        // The check stops decorations from stacking when the same list is set up again on reload,
        // even though a new decoration object is built on each call.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(decoration)
        }
    }

    /**
     * The branches are tested in order: 10191 with RESULT_OK goes home; 6040 shows the snackbar
     * only for result 4040; everything else is handled only when the intent carries a watch
     * result. For example, 10191 with RESULT_CANCELED and a watch result falls through to the
     * third branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The extra is read before the request-code checks and is null when there is no intent or
        // no such extra.
        val selectedCampaign = data?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult?
        if (requestCode == 10191 &&
            resultCode == Activity.RESULT_OK
        ) {
            val activity = requireActivity() as? CFMainActivity
            activity?.navigateToHome()
        } else if (requestCode == 6040) {
            if (resultCode == 4040) {
                showSnackBar()
            }
        } else if (selectedCampaign != null) {
            // Any non-blank error cause is sent to Crashlytics, whatever the result code is.
            selectedCampaign.error?.cause?.let {
                if (it.isNotBlank()) {
                    FirebaseCrashlytics.getInstance().recordException(ArtemisSdkVideoLoadException("Artemis SDK Error in CFChallengeFragment: ${selectedCampaign.error?.cause}"))
                }
            }
            // Any of these three success codes counts as a finished media.
            if (resultCode == AAMediaPlayResult.REWARDED.resultCode ||
                resultCode == AAMediaPlayResult.REWARDED_REDIRECTED.resultCode ||
                resultCode == AAMediaPlayResult.MEDIA_WATCHED.resultCode
            ) {
                // Request code 1983 logs only the fallback event, without campaign ids.
                if (requestCode == 1983) {
                    Analytics.logEvent(appContext, "fallback_video_finished")
                } else {
                    // A "data_search" media logs an answered event, and every other type logs
                    // video_finished.
                    val videoFinishedEventName =
                        if (selectedCampaign.media.type == "data_search") "data_search_answered"
                        else "video_finished"
                    Analytics.logCampaignEvent(
                        appContext,
                        videoFinishedEventName,
                        selectedCampaign.media.campaignId,
                        selectedCampaign.media.uuid,
                    )
                }

                // An "external" success type restarts the main activity on the HUB tab, while any
                // other type opens the reward screen through the shared launcher.
                if (selectedCampaign.media.success.type == "external") {
                    CFMainActivity.startNewTask(appContext, CFMainTabType.HUB)
                } else {
                    resultLauncher?.launch(
                        CFRewardActivity.createIntent(
                            requireContext(),
                            selectedCampaign.media
                        )
                    )
                }
            } else if (resultCode == AAMediaPlayResult.NO_FILL.resultCode) {
                // A no-fill result shows a toast and logs the campaign, media and request ids.
                val msg = getString(R.string.daily_challenges_no_fill)
                showError(msg)

                Analytics.logArtemisEvent(
                    requireContext(),
                    "programmatic_no_fill",
                    selectedCampaign.media.campaignId,
                    selectedCampaign.media.uuid,
                    selectedCampaign.media.requestId
                )
            } else {
                // Any other code is passed to the presenter's fallback handling with the fallback
                // zone id, and the error description is used when present, otherwise a generic
                // message.
                val errorMsg = selectedCampaign.error?.description ?: getString(R.string.generic_ad_error)

                presenter?.onMediaFinished(
                    mFallbackZoneId,
                    selectedCampaign.media.type,
                    getString(R.string.videos_error_msg),
                    errorMsg,
                    selectedCampaign.result
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen here, before the fragment is started, because the Activity
        // Result API rejects later registration.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onRedeemResult)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set before anything calls requireBinding, including the return
        // below.
        setBinding(ChallengeFragmentBinding.inflate(inflater, container, false))
        FirebaseCrashlytics.getInstance().log("CFChallengeFragment - onCreateView")
        return requireBinding().root
    }

    override fun onDestroy() {
        // Unregistering releases the launcher, and setting it to null turns later launch calls
        // into no-ops.
        resultLauncher?.unregister()
        resultLauncher = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        FirebaseCrashlytics.getInstance().log("CFChallengeFragment - onDestroyView")
        // The timer, the linx view and the banner are released while the binding still exists.
        // requireBinding cannot be used after setBinding(null).
        reloadTimer?.cancel()
        // This call, like the banner cleanup below it, needs the binding, which is why it runs
        // before setBinding(null).
        requireBinding().linx.cancel()
        adView?.destroy()
        super.onDestroyView()
        setBinding(null)
    }

    override fun onPause() {
        // Pausing cancels any pending reload and detaches the presenter, and onResume starts the
        // presenter again.
        reloadTimer?.cancelTimer()
        presenter?.unbind()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new request with the same zone id, 100 and the auto-open id, if
        // any.
        presenter?.start(mChallengesCampaignId, 100, autoOpenCampaignId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before onResume runs, so the first start already sees the auto-open
        // id.
        readArguments()
        // A new presenter is built each time the view is created, bound to this view, with the API
        // service, token registrar and events helper.
        presenter =
            CFChallengePresenter(
                this,
                adsConfig = ApiClient.getApiService(appContext),
                adsRepository = PushTokenRegistrar(appContext),
                eventsHelper = AAEventsCallbackHelper(appContext)
            )

        // Redeeming a package from the banner card opens its detail screen for a result, tagged
        // for analytics.
        requireBinding().banner.showWithListener(object : CFCardPackagesRedemption.RedeemListener {

            override fun onRedeem(cfPackage: CFPackage) {
                CFPackageDetailActivity.startForResult(
                    this@CFChallengeFragment,
                    cfPackage,
                    analyticsTag = "banner_package_redeemed"
                )
            }
        })
        // The linx view is bound with the challenges ad unit ids, and onDestroyView cancels it.
        requireBinding().linx.bind(this, getString(R.string.linx_ad_units_ids_challenges))
    }
}
