/*
 * Runs a list of challenge campaigns. start fetches campaigns for a campaign id, sorts them into
 * top, middle and bottom cards by priority, reports impressions, may auto-open one campaign,
 * schedules a reload and decides whether to show a banner. requestTimeout and positionShown are
 * shared state: loadPosition fills them before showPosition and showBannerIfAllowed read them.
 * When playback ends with a connection error, onMediaFinished can route to a fallback zone. unbind
 * cancels the running jobs, and interstitials and banners are gated by remote config and values
 * kept in PreferenceStore.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge

import android.content.DialogInterface
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.core.exception.CFCoroutineCancelledException
import br.com.bellalio.clarofree.core.model.ads.CFInterstitialAdViews
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CFInterstitialAdHelper
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import api.ConsentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.EnumMap
import java.util.concurrent.TimeUnit

class CFChallengePresenter(
    private var view: ChallengeView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val adsConfig: ConsentService? = null,
    private val adsRepository: PushTokenRegistrar? = null,
    private val eventsHelper: AAEventsCallbackHelper? = null,
) : ChallengeAdListener {

    /**
     * Cancelled from unbind with CFCoroutineCancelledException, which is the signal the completion
     * handler in start uses to reset the cards to a reloading state.
     */
    private var campaignsJob: Job? = null
    private var fallbackJob: Job? = null
    private var pendingJob: Job? = null
    /**
     * Read from remote config on first use by setPositionTexts and then kept for the presenter's
     * lifetime, so later config changes are not picked up.
     */
    private val challengeText by lazy {
        CFFirebaseRemoteConfigWrapper.challengesText
    }
    /**
     * Seconds taken from the response's ka value. It is passed to the view with each position and
     * used by startTimeout; null or a value of zero or less schedules no reload.
     */
    private var requestTimeout: Long? = null
    /**
     * Each start overwrites the flag for every position, through loadPosition or hideAll;
     * showBannerIfAllowed counts the true entries.
     */
    private val positionShown = EnumMap<CampaignPosition, Boolean>(CampaignPosition::class.java)

    /**
     * Every view call in this class uses ?., so binding null makes those calls do nothing.
     */
    override fun bind(view: ChallengeView?) {
        this.view = view
    }

    /**
     * Leaves the view bound and only stops work. It also runs when the fallback loading dialog is
     * cancelled.
     */
    override fun unbind() {
        FirebaseCrashlytics.getInstance().log("CFChallengePresenter - cancelCalls")
        campaignsJob?.cancel(CFCoroutineCancelledException())
        fallbackJob?.cancel()
        pendingJob?.cancel()
    }

    fun delayAutoLoad(delay: Long) {
        // Converts seconds to milliseconds, so a delay of 30 schedules the reload after 30000 ms.
        val delayMilliSeconds = TimeUnit.SECONDS.toMillis(delay)
        view?.scheduleReload(delayMilliSeconds)
    }

    override fun onMediaFinished(
        zoneId: String,
        mediaType: String,
        errorText: String,
        returnText: String,
        result: AAMediaPlayResult,
    ) {
        // The fallback zone is tried only when all three conditions hold; any other outcome shows
        // returnText, and errorText is kept for a failed fallback.
        when {
            mediaType in listOf("programatica", "vpaid", "vastSurvey", "vpaidSurvey") &&
                    !PreferenceStore.getBoolean("PREF_HAS_CREDIT") &&
                    result == AAMediaPlayResult.CONNECTION_ERROR -> callFallbackZone(
                zoneId = zoneId,
                errorText = errorText
            )
            else -> view?.showError(returnText)
        }
    }

    override fun start(campaignId: String, size: Int, autoLoadCampaignId: String?) {
        view?.hideEmptyText()
        view?.showLoading()
        // With no stored user it returns after showLoading, so the loading state stays and no
        // request starts.
        val user = PreferenceStore.user ?: return
        // Each call launches in a new scope and replaces the stored job reference without
        // cancelling the earlier job.
        campaignsJob = CoroutineScope(contextPool.mainContext).launch {
            val response = adsRepository?.fetchCampaign(campaignId, size)
            when (response?.responseStatus) {
                AACampaignResponseStatus.SUCCESS -> {
                    view?.hideLoading()
                    val campaigns = response?.campaignResponse?.campaigns
                    if (!campaigns.isNullOrEmpty()) {
                        // Set before loadPosition because showPosition hands this value to the
                        // view.
                        this@CFChallengePresenter.requestTimeout = response?.campaignResponse?.ka
                        // All three positions are processed, so each one ends up either shown or
                        // hidden, with its flag set.
                        CampaignPosition.values().forEach {
                            loadPosition(
                                position = it,
                                campaigns = campaigns,
                                campaignUuid = user.id
                            )
                        }
                        notifyCampaignsLoaded(response?.campaignResponse?.requestId!!, campaigns = campaigns, uuid = user.id)
                        // openCampaign is false, so a campaign matching autoLoadCampaignId is
                        // opened or selected.
                        showCampaignByUuid(campaigns = campaigns, openCampaign = false, campaignUuid = autoLoadCampaignId)
                        startTimeout()
                        // Must follow the loadPosition loop because it counts the flags that loop
                        // sets.
                        showBannerIfAllowed()
                    } else {
                        hideAll()
                    }
                }
                // An EMPTY status behaves like an empty list. Any other status, including a null
                // response when there is no repository, also shows the load error.
                AACampaignResponseStatus.EMPTY -> hideAll()
                else -> {
                    hideAll()
                    view?.showLoadError()
                }
            }
        }.apply {
            // Runs only for the custom cancellation sent by unbind; normal completion and other
            // failures leave the view as it is.
            invokeOnCompletion {
                if (it is CFCoroutineCancelledException) {
                    view?.hideBottomCampaign()
                    view?.hideTopCampaign()
                    view?.hideMiddleCampaign()
                    view?.showReloading()
                    view?.hideLoading()
                    view?.hideEmptyText()
                }
            }
        }
    }

    private fun notifyCampaignsLoaded(requestId: String, campaigns: List<AACampaign>, uuid: String?) {
        eventsHelper?.sendImpressions(requestId, campaigns, uuid)
    }

    private fun startTimeout() {
        // For example, ka = 30 calls delayAutoLoad(30) and schedules the reload after 30000 ms,
        // while 0 schedules nothing.
        requestTimeout?.run { if (this > 0) delayAutoLoad(this) }
    }

    private fun showCampaignByUuid(campaigns: List<AACampaign>, openCampaign: Boolean, campaignUuid: String?) {
        // With a null uuid or no matching campaign it returns before clearAutoOpenCampaign.
        val campaign = campaignUuid?.run {
            campaigns.find { it.campaignUuid == this }
        } ?: return
        with(campaign) {
            if (!openCampaign) {
                // A campaign with exactly one media item opens directly; with zero or several
                // items it is only marked as selected.
                if (mainData.media.size == 1) {
                    view?.openCampaign(this)
                } else {
                    view?.challengeSelected(this)
                }
            }
        }
        view?.clearAutoOpenCampaign()
    }

    private fun loadPosition(position: CampaignPosition, campaigns: List<AACampaign>?, campaignUuid: String?) {
        // Campaigns with a null priority are dropped. Priority 50 falls in MIDDLE (34..66), and a
        // priority outside 0..100, such as 120, matches no position.
        val items = campaigns?.filter { campaign ->
            campaign.priority?.run { position.range.contains(this) } ?: false
        }
        items?.run {
            if (isNotEmpty()) {
                setPositionTexts(position)
                showPosition(position, items, campaignUuid)
                positionShown[position] = true
            } else {
                hidePosition(position)
                positionShown[position] = false
            }
        } ?: run {
            hidePosition(position)
            positionShown[position] = false
        }
    }

    private fun showPosition(position: CampaignPosition, campaigns: List<AACampaign>, campaignUuid: String?) {
        when (position) {
            CampaignPosition.TOP -> view?.showTopCampaigns(
                campaigns,
                campaignUuid,
                requestTimeout
            )
            CampaignPosition.MIDDLE -> view?.showMiddleCampaigns(
                campaigns,
                campaignUuid,
                requestTimeout
            )
            CampaignPosition.BOTTOM -> view?.showBottomCampaigns(
                campaigns,
                campaignUuid,
                requestTimeout
            )
        }
    }

    private fun hidePosition(position: CampaignPosition) {
        when (position) {
            CampaignPosition.TOP -> view?.hideTopCard()
            CampaignPosition.MIDDLE -> view?.hideMiddleCard()
            CampaignPosition.BOTTOM -> view?.hideBottomCard()
        }
    }

    private fun setPositionTexts(position: CampaignPosition) {
        // Any missing level of the remote config text passes null as the title or description.
        view?.run {
            when (position) {
                CampaignPosition.TOP -> setTopCampaignTexts(
                    challengeText?.challenges?.top?.title,
                    challengeText?.challenges?.top?.description
                )
                CampaignPosition.MIDDLE -> setMiddleCampaignTexts(
                    challengeText?.challenges?.middle?.title,
                    challengeText?.challenges?.middle?.description
                )
                CampaignPosition.BOTTOM -> setBottomCampaignTexts(
                    challengeText?.challenges?.bottom?.title,
                    challengeText?.challenges?.bottom?.description
                )
            }
        }
    }

    /**
     * Clears every flag so that stale values from an earlier load do not count.
     */
    private fun hideAll() {
        view?.run {
            hideMiddleCard()
            hideTopCard()
            hideBottomCard()
            showEmptyText()
        }
        CampaignPosition.values().forEach {
            positionShown[it] = false
        }
    }

    // The banner shows at most once a day and only when exactly one position has campaigns.
    private fun showBannerIfAllowed() {
        val bannerControl = CFFirebaseRemoteConfigWrapper.challengeListBannerAdControl
        if (bannerControl?.enabled == true) {
            val adUnitId = bannerControl.adUnitId
            // If two or three positions have campaigns, the count is not 1 and the banner is
            // cleared.
            if (!adUnitId.isNullOrEmpty() && positionShown.count { it.value } == 1) {
                val nextShowDate = PreferenceStore.getDate("PREF_CHALLENGES_BANNER_NEXT_SHOW_DATE")
                if (nextShowDate == null || nextShowDate < Date()) {
                    // Sets the next allowed date to the coming local midnight, so a banner shown
                    // at 15:20 blocks later calls until 00:00 the next day.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    PreferenceStore.put("PREF_CHALLENGES_BANNER_NEXT_SHOW_DATE", calendar.time)
                    view?.showBanner(adUnitId, bannerControl.collapsible)
                    return
                }
            }
        }
        // Reached whenever any condition fails: banner disabled, empty ad unit, wrong count or a
        // date still in the future.
        view?.clearBanner()
    }

    private fun callFallbackZone(zoneId: String, errorText: String) {
        view?.logFallbackRequested()
        // Without a user only the fallback request is logged.
        if (PreferenceStore.user == null) return
        // A stored fallback response is used once; otherwise the zone is requested again.
        PreferenceStore.fallbackZoneBody?.let {
            PreferenceStore.remove("PREF_FALLBACK_ZONE_BODY")
            view?.showCampaignResponse(it, 1983)
        } ?: run {
            fallbackJob = CoroutineScope(contextPool.mainContext).launch {
                // Cancelling the dialog calls unbind, which stops this job and also cancels
                // campaignsJob, resetting the list to its reloading state.
                view?.showCancelableDialog("Aguarde", "Carregando publicidade", DialogInterface.OnCancelListener { unbind() })
                val response = adsRepository?.fetchCampaign(zoneId, 1)
                view?.dismissDialog()

                // Success needs the first returned campaign to have non-empty media; otherwise the
                // error is logged and errorText is shown.
                if (response?.responseStatus == AACampaignResponseStatus.SUCCESS &&
                    !response.campaignResponse?.campaigns?.firstOrNull()?.mainData?.media.isNullOrEmpty()) {
                    view?.showCampaignResponse(response?.campaignResponse!!, 1983)
                } else {
                    view?.logFallbackRequestError()
                    view?.showError(errorText)
                }
            }
        }
    }

    override fun trackClick(campaignId: String, trackingId: String, userId: String?) {
        // Sent as a "click" event, with userId possibly null.
        eventsHelper?.sendEvent(
            "click",
            campaignId,
            userId,
            trackingId
        )
    }

    /**
     * Inclusive, non-overlapping ranges that together cover 0..100, matched against campaign
     * priority.
     */
    enum class CampaignPosition(val range: IntRange) {
        TOP(0..33),
        MIDDLE(34..66),
        BOTTOM(67..100)
    }

    override fun showInterstitialIfAllowed() {
        // A loader is built only when the config is enabled, the ad unit id is non-empty and the
        // stored view record allows another showing.
        val loader = CFFirebaseRemoteConfigWrapper.challengeListInterstitialAdControl?.let {
            val adUnitId = it.adUnitId
            if (it.enabled && !adUnitId.isNullOrEmpty()) {
                (PreferenceStore.getAdViews("PREF_CHALLENGE_LIST_INTERSTITIAL_VIEWS") ?: CFInterstitialAdViews())
                    .with(it).run {
                        if (canShow) {
                            // The updated record is saved only when the Loader runs the callback,
                            // not at this point.
                            val adViews = markShowed()
                            CFInterstitialAdHelper.Loader(adUnitId, it) {
                                PreferenceStore.put("PREF_CHALLENGE_LIST_INTERSTITIAL_VIEWS", adViews)
                            }
                        } else null
                    }
            } else null
        }
        if (loader != null) {
            view?.showInterstitial(loader)
        }
    }

}
