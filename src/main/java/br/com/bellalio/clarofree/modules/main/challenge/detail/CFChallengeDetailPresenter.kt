/*
 * Presenter for a challenge detail screen: it turns an AACampaign into view calls for the name,
 * media list, progress, remaining time and optional ad slots, and handles reloads and fallback
 * video playback. The view is nullable and can be replaced through setView, and each view call
 * goes through a safe call, so calls made after the view is cleared are dropped. reload and
 * watchVideoBtnPressed launch coroutines on contextPool's context and keep their Jobs so
 * cancelJobs can stop them. showCampaign stores the campaign's uuid, and reload later uses it to
 * pick the same campaign out of a fresh response.
 */
package br.com.bellalio.clarofree.modules.main.challenge.detail

import android.content.Context

import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeDetailMediaDTO
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CFPreferences

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import logging.Logger
import playback.play
import storage.Storage

/**
 * contextPool supplies the coroutine context for both launched jobs; its default is a new
 * CFCoroutineContextProvider.
 */
class CFChallengeDetailPresenter(
    private var view: ChallengeDetailView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider()
) : ChallengeDetailPresenterContract {

    /**
     * Read from remote config once, on first use by reload, and reused after that.
     */
    private val mChallengesCampaignId by lazy {
        CFFirebaseRemoteConfigWrapper.challengesCampaignId()
    }
    /**
     * Stays null until showCampaign runs, so before that a reload cannot match any campaign.
     */
    private var campaignUuid: String? = null
    /**
     * Both jobs are kept only so cancelJobs can cancel them; each new launch replaces the stored
     * reference.
     */
    private var reloadJob: Job? = null
    private var fallbackJob: Job? = null

    fun getView(): ChallengeDetailView? = view

    override fun setView(view: ChallengeDetailView?) {
        this.view = view
    }

    /**
     * Plays the media only while a fallback zone is stored in preferences; with none stored, the
     * call does nothing.
     */
    override fun playMediaItem(
        mediaItem: AAMedia,
        context: Context,
        campaignId: String,
        trackingId: String
    ) {
        CFPreferences.fallbackZone()?.let {
            mediaItem.play(context)
        }
    }

    override fun onMediaPlayResult(
        context: Context,
        zoneId: String,
        mediaType: String,
        errorText: String,
        returnText: String,
        result: AAMediaPlayResult
    ) {

        // These four types are the programmatic ones; "vast" and "data_search" are not in this
        // group.
        val isProgrammatic =
            mediaType == "programatica" || mediaType == "vpaid" || mediaType == "vastSurvey" || mediaType == "vpaidSurvey"

        // The redeem button is chosen only for a programmatic connection error when
        // PREF_HAS_CREDIT is false; any other combination shows returnText instead.
        if (isProgrammatic && !CFPreferences.getBoolean("PREF_HAS_CREDIT") && result == AAMediaPlayResult.CONNECTION_ERROR) {

            val packages = Storage.get<CFDtoPackages>("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST")

            val points = packages?.freeCoins ?: 0
            // Takes the first package whose total the coins cover, e.g. freeCoins 50 with totals
            // [80, 40] matches 40; with no stored packages, points is 0.
            val hasPackage = packages?.packages?.firstOrNull { points >= it.total }

            view?.showRedeemButton(hasPackage != null)
        } else {
            view?.showErrorMessage(returnText)
        }
    }

    override fun cancelJobs() {
        fallbackJob?.cancel()
        reloadJob?.cancel()
    }

    /**
     * skipAnimation is inverted before it reaches updateProgress, so false here means the progress
     * bar animates.
     */
    override fun showCampaign(
        context: Context,
        campaign: AACampaign,
        remainingSeconds: Long?,
        skipAnimation: Boolean
    ) {

        view?.showCampaignName(campaign.campaignName)
        campaignUuid = campaign.campaignUuid
        // Only unviewed media of the six playable types are listed.
        view?.showMedia(campaign.mainData.media.filter {
            it.viewed == false && (it.type == "vast" ||
                    it.type == "programatica" ||
                    it.type == "vpaid" ||
                    it.type == "vastSurvey" ||
                    it.type == "vpaidSurvey" ||
                    it.type == "data_search")
        })
        updateProgress(campaign, !skipAnimation)
        // A null, zero or negative value leaves the remaining-time display untouched.
        this.showRemainingIfPositive(remainingSeconds)
    }

    override fun reload(context: Context) {

        view?.hideError()
        view?.showLoading()

        // The outcome depends only on the response status: SUCCESS, EMPTY, or anything else, which
        // shows the error view.
        reloadJob = CoroutineScope(contextPool.context()).launch {
            val response = AAAdsManager.b(context, mChallengesCampaignId, 100)

            when (response.responseStatus) {

                AACampaignResponseStatus.SUCCESS -> {

                    this@CFChallengeDetailPresenter.view?.hideLoading()

                    if (!response.campaignResponse?.campaigns.isNullOrEmpty()) {
                        // Matches on the uuid stored by the last showCampaign; with no match, the
                        // content is made visible without redrawing any campaign.
                        val campaign = response.campaignResponse?.campaigns?.find { campaign ->
                            campaign.campaignUuid == campaignUuid
                        }

                        if (campaign == null) {
                            this@CFChallengeDetailPresenter.view?.setContentVisible(true)
                        } else {
                            // Passes the response's ka value as remainingSeconds and false for
                            // skipAnimation, so the refreshed progress animates.
                            this@CFChallengeDetailPresenter.showCampaign(
                                context,
                                campaign,
                                response.campaignResponse?.ka,
                                false
                            )
                        }
                    } else {
                        this@CFChallengeDetailPresenter.view?.hideLoading()
                        this@CFChallengeDetailPresenter.view?.setContentVisible(true)
                    }
                }

                // EMPTY is treated like a successful response with no campaigns, not as an error.
                AACampaignResponseStatus.EMPTY -> {
                    this@CFChallengeDetailPresenter.view?.setContentVisible(true)
                    this@CFChallengeDetailPresenter.view?.hideLoading()
                }

                else -> {
                    this@CFChallengeDetailPresenter.view?.hideLoading()
                    this@CFChallengeDetailPresenter.view?.showError()
                }
            }
        }
    }

    override fun watchVideoBtnPressed(
        context: Context,
        zoneId: String,
        errorText: String,
        requestCode: Int
    ) {
        // The request is tracked before the fallback zone is checked, so it is recorded even when
        // nothing plays.
        Analytics.track(context, "fallback_requested")

        // Proceed only when a fallback zone is configured
        CFPreferences.fallbackZone()?.let {

            // Check if there's a cached fallback AACampaignResponse
            val cachedResponse = CFPreferences.fallbackResponse()

            // A cached response is used in place of a new request; the network path below runs
            // only when none is cached.
            if (cachedResponse != null) {

                // Remove the cached AACampaign response right after getting it from preference
                CFPreferences.remove("PREF_FALLBACK_ZONE_BODY")
                playFirstMedia(cachedResponse, context, requestCode)
            } else {
                fallbackJob = CoroutineScope(contextPool.context()).launch {
                    // The dialog's cancel callback calls cancelJobs, which stops this job and also
                    // any running reload.
                    view?.showProgressDialog(
                        "Aguarde",
                        "Carregando publicidade"
                    ) {
                        cancelJobs()
                    }

                    val response = AAAdsManager.b(context, zoneId, 1)

                    view?.hideProgressDialog()

                    when (response.responseStatus) {
                        AACampaignResponseStatus.SUCCESS -> {
                            // A SUCCESS status still shows errorText when the first campaign is
                            // missing or has no media.
                            if (response.campaignResponse?.campaigns?.firstOrNull()?.mainData?.media.isNullOrEmpty()) {
                                view?.showErrorMessage(errorText)
                            } else {
                                playFirstMedia(response.campaignResponse!!, context, requestCode)
                            }
                        }

                        else -> {
                            Analytics.track(context, "fallback_request_error")
                            view?.showErrorMessage(errorText)
                        }
                    }
                }
            }
        }
    }

    /**
     * The media is matched by uuid on the campaign's own list; first throws NoSuchElementException
     * if no uuid matches.
     */
    override fun onMediaViewed(
        media: AAMedia,
        campaign: AACampaign
    ) {
        campaign.mainData.media.first { it.uuid == media.uuid }.viewed = true
        // mediasLeft is decremented on every media item of the campaign, not only the one just
        // viewed.
        campaign.mainData.media.forEach {
            it.mediasLeft--
        }
        updateProgress(campaign, true)
    }

    override fun openMedia(media: AAMedia) {
        view?.hideMediaOverlay()
        view?.openMediaPlayer(media)
    }

    /**
     * Reads the first media of the first campaign by index, so an empty campaigns or media list
     * throws.
     */
    private fun playFirstMedia(response: AACampaignResponse, context: Context, requestCode: Int?) {
        response.campaigns[0].mainData.media[0].play(context, requestCode)
    }

    /**
     * A null benefitOffers gives 0; quantities that fail to parse are logged and skipped, e.g.
     * "5", "x", "3" sum to 8.
     */
    private fun sumBenefitQuantities(campaign: AACampaign): Int {
        var totalSum = 0
        campaign.benefitOffers?.forEach {
            try {
                totalSum += it.quantity.toInt()
            } catch (e: Exception) {
                Logger.log("Error parsing quantity from campaign")
            }
        }
        return totalSum
    }

    /**
     * Example: six media of the listed types with two viewed give mediaLeft 4 and progress
     * round(33.3) = 33.
     */
    private fun updateProgress(campaign: AACampaign, animate: Boolean) {
        val mediaCount = campaign.mainData.media
            .filter {
                it.type == "vast" || it.type == "programatica" || it.type == "vpaid" || it.type == "vastSurvey" || it.type == "vpaidSurvey" || it.type == "data_search"
            }
            .size

        val mediaViewed = campaign.mainData.media
            .filter {
                it.viewed == true && (it.type == "vast" || it.type == "programatica" || it.type == "vpaid" || it.type == "vastSurvey" || it.type == "vpaidSurvey" || it.type == "data_search")
            }
            .size

        val mediaLeft = mediaCount - mediaViewed
        // The zero check avoids 0/0, which would give NaN and make roundToInt throw.
        val progress = if (mediaCount == 0) 0 else ((mediaViewed.toFloat() / mediaCount) * 100).roundToInt()

        view?.showProgress(progress, mediaCount, mediaViewed, mediaLeft, sumBenefitQuantities(campaign), animate)

        // Each progress update also rebuilds the media list, with or without ad slots.
        updateAdMediaList(campaign)
    }

    /**
     * Unlike the disabled branch, the enabled branch lists viewed media as well as unviewed ones.
     */
    private fun updateAdMediaList(campaign: AACampaign) {

        val challengeDetailAdDTO = CFFirebaseRemoteConfigWrapper.challengeDetailAdConfig()

        if (challengeDetailAdDTO.enabled) {
            val media = campaign.mainData.media.filter {
                it.type == "vast" ||
                        it.type == "programatica" ||
                        it.type == "vpaid" ||
                        it.type == "vastSurvey" ||
                        it.type == "vpaidSurvey" ||
                        it.type == "data_search"
            }

            val challengeDetailAdList = mutableListOf<CFChallengeDetailMediaDTO>()

            // An ad slot follows every adInterval media items
            media.forEach {

                challengeDetailAdList.add(CFChallengeDetailMediaDTO(it, isAd = false))

                // With adInterval 3, seven media give: 1, 2, 3, ad, 4, 5, 6, ad, 7.
                if ((media.indexOf(it) + 1) % challengeDetailAdDTO.adInterval == 0) {
                    challengeDetailAdList.add(CFChallengeDetailMediaDTO(isAd = true))
                }
            }

            // Lists shorter than the interval still get one ad slot at the end
            if (media.count() < challengeDetailAdDTO.adInterval) {
                // Example: two media with adInterval 3 become 1, 2, ad, and an empty list becomes
                // a single ad.
                challengeDetailAdList.add(CFChallengeDetailMediaDTO(isAd = true))
            }

            // The view receives the count of ad slots, 2 for the seven-media example above.
            val adCount = challengeDetailAdList.filter {
                it.isAd
            }.count()

            view?.showMediaWithAds(challengeDetailAdList, challengeDetailAdDTO, adCount)
        } else {
            // Uses the same filter as showCampaign, so only unviewed playable media are shown.
            view?.showMedia(campaign.mainData.media.filter {
                it.viewed == false && (it.type == "vast" ||
                        it.type == "programatica" ||
                        it.type == "vpaid" ||
                        it.type == "vastSurvey" ||
                        it.type == "vpaidSurvey" ||
                        it.type == "data_search")
            })
        }
    }

    private fun showRemainingSeconds(remainingSeconds: Long) {

        // The view takes milliseconds, e.g. 90 seconds becomes 90000.
        view?.showRemainingTime(TimeUnit.SECONDS.toMillis(remainingSeconds))
    }

    private fun showRemainingIfPositive(remainingSeconds: Long?) {

        remainingSeconds?.let {
            if (it > 0) showRemainingSeconds(it)
        }
    }
}
