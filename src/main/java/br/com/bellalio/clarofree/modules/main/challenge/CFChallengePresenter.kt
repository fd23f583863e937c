/*
 * Loads a challenge screen's campaign list and app-install list in two coroutines on the main
 * context and pushes loading, content, empty or error states to a nullable view. Campaign requests
 * run through getCampaign on the io context. A non-empty campaign result starts a countdown from
 * its ka value, reports the displayed campaigns and may auto-open one campaign by uuid. When media
 * playback fails with a connection error, a fallback campaign is played, either from preferences
 * or from a fresh one-item request. The jobs are kept in fields so onStart and cancelCalls can
 * cancel them, and setView swaps or clears the view.
 */
package br.com.bellalio.clarofree.modules.main.challenge

import android.content.Context
import androidx.fragment.app.Fragment
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResult
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.haroldadmin.cnradapter.NetworkResponse
import client.AppInstallSourceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.AppInstallSource
import player.AAMediaPlayer
import java.util.concurrent.TimeUnit

class CFChallengePresenter(
    private var view: ChallengeDetailView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private var appInstallSource: AppInstallSource? = null
) : ChallengeDetailPresenterContract {

    /**
     * Each of these jobs is replaced on launch and cancelled by cancelCalls; onStart cancels only
     * the first two.
     */
    private var startJob: Job? = null
    private var appInstallJob: Job? = null
    private var fallbackJob: Job? = null

    /**
     * Holds the last campaign response's ka value, read as seconds by startTimer.
     */
    private var refreshInterval: Long? = null

    override fun onStart(
        context: Context,
        campaignId: String,
        appInstallZoneId: String,
        size: Int,
        fallbackZoneId: String,
        autoLoadCampaignId: String?
    ) {
        // A new source is built on every start, so any source passed to the constructor is
        // replaced here.
        appInstallSource = AppInstallSourceFactory().create(context)

        view?.showCampaignsLoading()
        view?.showAppsLoading()

        // Cancelling before relaunching keeps an earlier load from delivering results after a
        // restart such as onAppInstallRequested.
        startJob?.cancel()
        appInstallJob?.cancel()
        // Both loads run only when a user is stored; otherwise the view gets nothing beyond the
        // loading calls above.
        CFPreferences.getUser()?.let { user ->
            startJob = CoroutineScope(contextPool.main).launch {
                val result = getCampaign(context, campaignId, size)

                // A SUCCESS with an empty list and an EMPTY status both end in the empty state;
                // any other status shows the error view.
                when (result.responseStatus) {
                    AACampaignResponseStatus.SUCCESS -> {
                        view?.hideCampaignsLoading()
                        if (result.campaignResponse?.campaigns?.isNotEmpty() == true) {
                            // Example: ka = 30 is passed to the view and becomes a 30000 ms
                            // countdown.
                            this@CFChallengePresenter.refreshInterval = result.campaignResponse?.ka
                            //update campaigns
                            view?.showCampaigns(result.campaignResponse!!.campaigns, user.id, this@CFChallengePresenter.refreshInterval)
                            startRefreshTimer(this@CFChallengePresenter.refreshInterval)
                            //report displayed events
                            reportEvents(context, result.campaignResponse?.requestId!!, result.campaignResponse?.campaigns!!, user.id)
                            //show clicked campaign
                            showCampaignByUuid(result.campaignResponse!!.campaigns, false, autoLoadCampaignId)
                        }
                        else
                            view?.showEmptyState()
                    }
                    AACampaignResponseStatus.EMPTY -> {
                        view?.hideCampaignsLoading()
                        view?.showEmptyState()
                    }
                    else -> view?.showError()
                }
            }

            appInstallJob = CoroutineScope(contextPool.main).launch {
                // A null source gives a null result, which falls to the else branch and shows the
                // error view.
                when (val result = appInstallSource?.fetchAppInstall()) {
                    is NetworkResponse.Success -> {
                        val appInstallResponse = result.body
                        val apps = appInstallResponse.apps
                        if (!apps.isNullOrEmpty()) {
                            view?.showAppsSection()
                            view?.showApps(apps, user.id)
                        } else {
                            view?.hideAppsSection()
                        }
                    }
                    else -> {
                        view?.showError()
                    }
                }
            }
        }
    }

    override fun onAppSelected(app: CFApp, userId: String) {
        view?.openApp(app, userId)
    }

    override fun onAppInstallRequested(context: Context, campaignId: String, appInstallZoneId: String, size: Int, fallbackZoneId: String) {
        view?.resetContent()
        // Clears the view, then reloads both lists through the same path as the first start.
        onStart(context, campaignId, appInstallZoneId, size, fallbackZoneId)
    }

    /**
     * Also wired to the loading dialog's cancel action, so dismissing it stops every pending load.
     */
    override fun cancelCalls() {
        FirebaseCrashlytics.getInstance().log("CFChallengePresenter - cancelCalls")
        startJob?.cancel()
        appInstallJob?.cancel()
        fallbackJob?.cancel()
    }

    fun getView(): ChallengeDetailView? = view

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setView(view: ChallengeDetailView?) {
        this.view = view
    }

    override fun onMediaPlayFailed(
        context: Context,
        zoneId: String,
        mediaType: String,
        errorText: String,
        returnText: String,
        result: AAMediaPlayResult,
        fragment: Fragment
    ) {
        // The fallback is only attempted when all three hold: one of the four listed media types,
        // the PREF_HAS_CREDIT flag is false, and the failure is CONNECTION_ERROR. Any other
        // failure just shows returnText.
        if ((mediaType == "programatica"
                || mediaType == "vpaid"
                || mediaType == "vastSurvey"
                || mediaType == "vpaidSurvey")
            && !CFPreferences.getBoolean("PREF_HAS_CREDIT")
            && result == AAMediaPlayResult.CONNECTION_ERROR) {
            callFallbackZone(context, zoneId, errorText, fragment)
        } else {
            view?.showMessage(returnText)
        }
    }

    /**
     * Logs the request, then, only for a stored user, plays a cached fallback campaign or requests
     * one from zoneId.
     */
    private fun callFallbackZone(context: Context, zoneId: String, errorText: String, fragment: Fragment) {
        Analytics.logEvent(
            context,
            "fallback_requested"
        )

        //only for a logged user
        CFPreferences.getUser()?.let {

            //get fallback zone from SharedPrefs
            val fallbackCampaign = CFPreferences.getFallbackCampaign()
            if (fallbackCampaign != null) {
                //play first campaign and media
                CFPreferences.remove("PREF_FALLBACK_ZONE_BODY")
                // The cached entry is removed before playing, so it is used once and the next
                // failure goes to the API branch.
                playFirstMedia(fallbackCampaign, context, fragment, 1983)

            } else {
                //if shared prefs is null, call API
                fallbackJob = CoroutineScope(contextPool.main).launch {
                    // The dialog's cancel callback cancels all jobs, including this one.
                    view?.showLoadingDialog("Aguarde", "Carregando publicidade") {
                        cancelCalls()
                    }

                    val result = getCampaign(context, zoneId, 1)

                    view?.hideLoadingDialog()

                    // Both paths in playFirstMedia index the first campaign and its first media,
                    // so success also needs that media list to be non-empty.
                    val firstMedia = result.campaignResponse?.campaigns?.firstOrNull()?.mainData?.media
                    when {
                        result.responseStatus == AACampaignResponseStatus.SUCCESS && !firstMedia.isNullOrEmpty() -> playFirstMedia(result.campaignResponse!!, context, fragment, 1983)
                        else -> {
                            Analytics.logEvent(
                                context,
                                "fallback_request_error"
                            )
                            view?.showMessage(errorText)
                        }
                    }
                }
            }
        }

    }

    /**
     * Moves the blocking campaign request to the io context and resumes the caller on its own
     * context with the result.
     */
    private suspend fun getCampaign(context: Context, campaignId: String, size: Int): AACampaignResult {

        return withContext(contextPool.io) {
            AAAdsManager.requestCampaigns(context, campaignId, size)
        }
    }

    //if replace uuid from API is match shows the campaign on list
    private fun showCampaignByUuid(campaignList: List<AACampaign>, isFallback: Boolean, lastClickedMediaCampaignUUID: String?, clickText: String? = null) {
        // A null uuid or no matching campaign does nothing. A match with one media opens it
        // directly, otherwise the campaign opens. With isFallback true, only onCampaignOpened
        // fires.
        lastClickedMediaCampaignUUID?.let { mediaCampaignUUID ->
            campaignList.firstOrNull { it.campaignUuid == mediaCampaignUUID }?.let { campaign ->
                if (!isFallback) {
                    if (campaign.mainData.media.size == 1) view?.openMedia(campaign)
                    else view?.openCampaign(campaign)

                }
                view?.onCampaignOpened()
            }
        }
    }

    //first campaign, first media
    private fun playFirstMedia(campaignResponse: AACampaignResponse, context: Context, fragment: Fragment, adCampaignId: Int) {
        // Playback is skipped when the fragment is no longer attached.
        if (fragment.isAdded) {
            AAMediaPlayer.play(
                campaignResponse.campaigns[0].mainData.media[0],
                context,
                adCampaignId,
                fragment
            )
        }
    }

    //report displayed events
    private fun reportEvents(context: Context, requestId: String, campaigns: List<AACampaign>, msisdn: String) {
        // A new helper is built per call and reports every campaign in the list under the given
        // request id.
        AAEventsCallbackHelper(context).reportDisplayed(requestId, campaigns, msisdn)
    }

    //if has auto refresh, start a countdown
    private fun startRefreshTimer(refreshInterval: Long?) {
        // A null or non-positive interval starts no countdown.
        if (refreshInterval != null && refreshInterval > 0) startTimer(refreshInterval)
    }

    //start the view countdown, given in seconds
    fun startTimer(timer: Long) {
        // Example: 45 seconds becomes 45000 ms for the view.
        view?.startCountdown(TimeUnit.SECONDS.toMillis(timer))
    }

}
