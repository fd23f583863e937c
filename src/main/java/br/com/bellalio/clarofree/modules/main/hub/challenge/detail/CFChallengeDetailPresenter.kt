/*
 * Drives a campaign's challenge-detail screen: it keeps the campaign's media of six playable
 * types, works out viewing progress, and passes lists, progress figures and a reload countdown to
 * the view. onCampaignLoaded is the entry point: it stores the campaign uuid, shows the unviewed
 * media and runs updateProgress, which then calls loadMediaList to build either a list with ad
 * slots mixed in or a plain unviewed list. Selecting a media marks it viewed and runs
 * updateProgress again. onTrackingRefresh fetches again and finds the campaign by the stored uuid,
 * so onCampaignLoaded must have run first. Fallback fetches and reloads are coroutines on the main
 * context, held in mediaJob and reloadJob so unbind can cancel them.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge.detail

import android.content.DialogInterface
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeDetailMediaDTO
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import br.com.bellalio.clarofree.util.PreferenceStore
import com.orhanobut.hawk.Hawk
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.Logger
import kotlin.math.roundToInt

/**
 * Every call to the view uses a safe call, so while view is null those calls do nothing. When
 * campaignHelper is null, every fetch yields null and the response handling falls into its else
 * branches.
 */
class CFChallengeDetailPresenter(
    private var view: ChallengeMediaDetailView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val connectivityHelper: CFConnectivityHelper,
    private val campaignHelper: PushTokenRegistrar? = null,
) :
    ChallengeMediaTrackingListener {

    /**
     * Set by onCampaignLoaded. While it is null, a refresh can only match a campaign whose uuid is
     * also null.
     */
    private var campaignUuid: String? = null

    /**
     * Read from remote config on first access and reused by every later reload.
     */
    private val mChallengesCampaignId by lazy {
        CFFirebaseRemoteConfigWrapper.getChallengesZoneId()
    }

    /**
     * Both jobs are cancelled by unbind; each new launch replaces the stored reference.
     */
    private var mediaJob: Job? = null
    private var reloadJob: Job? = null

    /**
     * Adds up the quantity of each benefit offer. An offer whose conversion throws is logged and
     * adds nothing, and a null offer list gives 0.
     */
    private fun sumQuantity(result: AACampaign): Int {
        var quantity = 0
        result.benefitOffers?.forEach {
            try {
                quantity += it.quantity.toInt()
            } catch (e: Exception) {
                Logger.forest.error("Error parsing quantity from campaign")
            }
        }
        return quantity
    }

    /**
     * The ad unit id is null when the native ad control is disabled. When it is enabled and the
     * device is offline, the offline id is used if it is non-empty; otherwise the regular id is
     * used.
     */
    private fun loadMediaList(result: AACampaign) {
        val nativeAdControl =
            CFFirebaseRemoteConfigWrapper.challengeDetailNativeAdControl

        val useCachedAds = nativeAdControl.enabled
        val adUnitId = if (useCachedAds) {
            if (!connectivityHelper.isConnected()) {
                if (!nativeAdControl.adUnitIdOffline.isNullOrEmpty()) {
                    nativeAdControl.adUnitIdOffline
                } else {
                    nativeAdControl.adUnitId
                }
            } else {
                nativeAdControl.adUnitId
            }
        } else {
            null
        }

        if (adUnitId != null) {
            var interstitialCount = 0
            val interstitialListDto = mutableListOf<CFChallengeDetailMediaDTO>()
            // Keeps playable media, skipping the already viewed ones when configured to hide them
            result.mainData.media.filter { media ->
                if (nativeAdControl.hideViewedMedia && media.viewed != false) {
                    // A media whose viewed flag is null counts as viewed here, so it is also
                    // hidden.
                    return@filter false
                }
                return@filter media.type == "vast"
                        || media.type == "programatica"
                        || media.type == "vpaid"
                        || media.type == "vastSurvey"
                        || media.type == "vpaidSurvey"
                        || media.type == "data_search"
            }.forEachIndexed { index, media ->
                val currentIndex = index + 1
                interstitialListDto.add(
                    CFChallengeDetailMediaDTO(
                        media = media,
                        isAd = false
                    )
                )
                // Positions are 1-based. An ad slot follows the n-th media when n is listed in
                // adPositions or is a multiple of adInterval. For example, interval 3, positions
                // [1] and five media put ads after the first and third.
                if ((nativeAdControl.adPositions?.contains(currentIndex) == true)
                    || (currentIndex % nativeAdControl.adInterval == 0)
                ) {
                    interstitialListDto.add(CFChallengeDetailMediaDTO(isAd = true))
                    interstitialCount += 1
                }
            }

            // When no ad was inserted, for instance because there are fewer media than the
            // interval or none passed the filter, one ad slot is added at the end, so the list
            // always has at least one.
            if (interstitialCount == 0) {
                interstitialListDto.add(CFChallengeDetailMediaDTO(isAd = true))
            }

            // Equals interstitialCount, or 1 when the fallback slot was added.
            val adCount = interstitialListDto.count { it.isAd }

            view?.setMediaList(interstitialListDto, nativeAdControl, adUnitId, adCount)
        } else {
            // Without an ad unit only media whose viewed flag is explicitly false are listed; a
            // null flag is left out.
            result.mainData.media.filter { media ->
                media.viewed == false &&
                        (media.type == "vast"
                                || media.type == "programatica"
                                || media.type == "vpaid"
                                || media.type == "vastSurvey"
                                || media.type == "vpaidSurvey"
                                || media.type == "data_search")
            }.let {
                view?.showMediaList(it)
            }
        }
    }

    private fun showCountdown(timeLeftSeconds: Long) {
        // Seconds become milliseconds, e.g. 90 gives 90000.
        view?.startReloadTimer(TimeUnit.SECONDS.toMillis(timeLeftSeconds))
    }

    /**
     * A null, zero or negative value starts no countdown.
     */
    private fun showCountdownIfPositive(value: Long?) = value?.takeIf { it > 0 }?.let { showCountdown(it) }

    private fun updateProgress(result: AACampaign, shouldUpdateAdapter: Boolean) {
        // Total counts every media of the playable types whether viewed or not. Viewed counts only
        // an explicit true, so a null flag counts as pending.
        val totalMedias = result.mainData.media.count {
            (it.type == "vast"
                    || it.type == "programatica"
                    || it.type == "vpaid"
                    || it.type == "vastSurvey"
                    || it.type == "vpaidSurvey"
                    || it.type == "data_search")
        }

        val viewedMedias = result.mainData.media.count {
            it.viewed == true && (it.type == "vast"
                    || it.type == "programatica"
                    || it.type == "vpaid"
                    || it.type == "vastSurvey"
                    || it.type == "vpaidSurvey"
                    || it.type == "data_search")
        }

        val pendingMedia = totalMedias - viewedMedias

        // The zero guard avoids dividing by zero. For example, 3 viewed of 8 gives 37.5, which
        // rounds to 38, and leaves 5 remaining.
        val playerProgress = if (totalMedias == 0) 0 else ((viewedMedias.toFloat() / totalMedias.toFloat()) * 100).roundToInt()
        // Half the total, rounded: 8 gives 4 and 5 gives 3.
        val maxProgress = ((totalMedias.toFloat()) * 0.5f).roundToInt()

        view?.setPlayerLayout(
            playerProgress = playerProgress,
            count = totalMedias,
            viewed = viewedMedias,
            remaining = pendingMedia,
            maxPlay = maxProgress,
            quantity = sumQuantity(result),
            shouldUpdateAdapter = shouldUpdateAdapter
        )

        // The media list is rebuilt from the same campaign after the layout update.
        loadMediaList(result)
    }

    /**
     * The loading dialog's cancel listener also calls this, so cancelling that dialog stops a
     * running reload too.
     */
    override fun unbind() {
        mediaJob?.cancel()
        reloadJob?.cancel()
    }

    override fun onCampaignMediaSelected(media: AAMedia, campaign: AACampaign) {
        // The selected media must be in the campaign; otherwise first throws.
        campaign.mainData.media.first { it.uuid == media.uuid }.let { it.viewed = true }
        // Every media's mediasLeft drops by one, and a null value stays null.
        campaign.mainData.media.forEach { aaMedia -> aaMedia.mediasLeft = aaMedia.mediasLeft?.let { it - 1 } }
        updateProgress(campaign, true)
    }

    override fun bind(v: ChallengeMediaDetailView?) {
        this.view = v
    }

    override fun trackEvent(zoneId: String, errorText: String, requestCode: Int) {
        // The fallback request is logged before the login check, so it is logged for a logged-out
        // user too.
        view?.logFallbackRequested()
        if (PreferenceStore.user == null) {
            return
        }
        // A stored fallback body is removed from preferences and its first campaign's first media
        // is played without a fetch. This indexing needs both lists to be non-empty.
        PreferenceStore.fallbackZoneBody?.let { fallbackZoneBody ->
            PreferenceStore.remove("PREF_FALLBACK_ZONE_BODY")
            view?.playMedia(fallbackZoneBody.campaigns[0].mainData.media[0], requestCode)
        } ?: run {
            // Otherwise one campaign is fetched for the zone behind a cancelable dialog. The
            // dialog is dismissed whatever the outcome.
            mediaJob = CoroutineScope(contextPool.mainContext).launch {
                view?.showCancelableDialog("Aguarde", "Carregando publicidade", DialogInterface.OnCancelListener {
                    unbind()
                })
                val result = campaignHelper?.fetchCampaign(zoneId, 1)
                view?.dismissDialog()
                when (result?.responseStatus) {
                    AACampaignResponseStatus.SUCCESS -> {
                        // A successful response with no campaign or no media shows errorText
                        // instead of playing.
                        result.campaignResponse
                            ?.campaigns
                            ?.firstOrNull()
                            ?.mainData
                            ?.media
                            ?.firstOrNull()?.let {
                                view?.playMedia(it, requestCode)
                            } ?: view?.showToast(errorText)
                    }
                    else -> {
                        // Any other status, including a null result from a missing helper, logs
                        // the error and shows the toast.
                        view?.logFallbackRequestError()
                        view?.showToast(errorText)
                    }
                }
            }
        }
    }

    override fun onMediaViewed(media: AAMedia) {
        view?.onChallengeComplete()
        view?.showMediaDetail(media)
    }

    override fun onMediaAction(
        mediaItem: AAMedia,
        campaignId: String,
        trackingId: String
    ) {
        // For a logged-out user the action does nothing.
        if (PreferenceStore.user != null) {
            view?.playMedia(mediaItem)
        }
    }

    override fun onTrackingRefresh() {
        view?.showContent()
        view?.showLoading()
        Logger.forest.debug("getCampaign - Reload ChallengeDetailPresenter")
        // The zone comes from remote config. The stored uuid picks the campaign out of the
        // response, and the loading state is cleared before the result is shown.
        reloadJob = CoroutineScope(contextPool.mainContext).launch {
            val result = campaignHelper?.fetchCampaign(mChallengesCampaignId, 100)
            when (result?.responseStatus) {
                AACampaignResponseStatus.SUCCESS -> {
                    view?.hideLoading()
                    val response = result.campaignResponse
                    if (!response?.campaigns.isNullOrEmpty()) {
                        val campaign = response?.campaigns?.find { it.campaignUuid == campaignUuid }
                        // A match is reloaded with shouldIgnoreCountdown false, so the adapter is
                        // updated and a positive ka restarts the countdown.
                        if (campaign != null) {
                            onCampaignLoaded(
                                campaign = campaign,
                                ka = response?.ka,
                                shouldIgnoreCountdown = false
                            )
                        } else {
                            // The campaign is no longer in the response, so the view returns to
                            // the challenges tab and finishes.
                            view?.showChallengesTab(shouldFinish = true)
                        }
                    } else {
                        view?.hideLoading()
                        view?.showChallengesTab(shouldFinish = true)
                    }
                }
                AACampaignResponseStatus.EMPTY -> {
                    view?.showChallengesTab(shouldFinish = true)
                    view?.hideLoading()
                }
                else -> {
                    view?.hideLoading()
                    view?.showError()
                }
            }
        }
    }

    override fun onMediaPlayResult(
        zoneId: String,
        mediaType: String,
        errorText: String,
        returnText: String,
        result: AAMediaPlayResult
    ) {
        // The warning sheet is shown only when the media type is one of these four, the credit
        // flag is unset and the play failed with a connection error. Every other outcome shows
        // returnText.
        if ((mediaType == "programatica" || mediaType == "vpaid"
                    || mediaType == "vastSurvey" || mediaType == "vpaidSurvey")
            && !PreferenceStore.getBoolean("PREF_HAS_CREDIT")
            && result == AAMediaPlayResult.CONNECTION_ERROR
        ) {
            // A missing value or one of another type gives null, so no package matches and the
            // sheet gets false.
            val packages = Hawk.get<Any>("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST") as? CFDtoPackages
            val myBalance = CFWalletManager.cachedBalance
            // The warning sheet offers the redeem screen when the balance covers the total of at
            // least one redemption package.
            val selectedPackage = packages?.packages?.find { myBalance >= it.total }
            view?.showFallbackWarningBottomSheet(selectedPackage != null)
        } else {
            view?.showToast(returnText)
        }
    }

    /**
     * The unviewed list is shown here and then again through updateProgress, which either sets the
     * ad list or shows the same filtered list. shouldIgnoreCountdown only becomes the inverted
     * shouldUpdateAdapter flag. The countdown starts whenever ka is positive.
     */
    override fun onCampaignLoaded(
        campaign: AACampaign,
        ka: Long?,
        shouldIgnoreCountdown: Boolean
    ) {
        view?.setToolbarTitle(campaign.campaignName)
        campaignUuid = campaign.campaignUuid

        val mediaList = campaign.mainData.media.filter { media ->
            media.viewed == false &&
                    (media.type == "vast"
                            || media.type == "programatica"
                            || media.type == "vpaid"
                            || media.type == "vastSurvey"
                            || media.type == "vpaidSurvey"
                            || media.type == "data_search")
        }

        view?.showMediaList(mediaList)
        updateProgress(campaign, !shouldIgnoreCountdown)
        showCountdownIfPositive(ka)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
