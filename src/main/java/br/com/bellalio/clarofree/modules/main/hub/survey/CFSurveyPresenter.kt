/*
 * Runs a survey hub screen. start() fetches campaigns on the main coroutine context and keeps only
 * those with a "data_search" media item. It shows them, starts a countdown from the response's ka
 * in seconds, sends impressions, and may auto-open one campaign. unbind() cancels the running
 * jobs, and the start job's completion handler reacts to its marker exception. onMediaFinished()
 * sends some connection failures to a fallback zone, taken from a stored body or a one-item fetch.
 * Every call on the nullable view is skipped while it is null.
 */
package br.com.bellalio.clarofree.modules.main.hub.survey

import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.core.exception.CFCoroutineCancelledException
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import api.ConsentService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CFSurveyPresenter(private var view: SurveyView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val eventsProvider: ConsentService? = null,
    private val campaignHelper: PushTokenRegistrar? = null,
    private val eventsCallback : AAEventsCallbackHelper? = null) : SurveyPresenter {

    /**
     * Holds the job from the latest start(); each call replaces it, so unbind() cancels only the
     * most recent one.
     */
    private var startCoroutine: Job? = null

    /**
     * Holds the job from the latest fallback fetch; unbind() cancels it, and the fallback dialog's
     * cancel listener calls unbind().
     */
    private var fallbackCoroutine: Job? = null

    /**
     * Countdown length in seconds from the last successful response; null until one arrives, and a
     * countdown starts only when it is above zero.
     */
    private var campaignsKa: Long? = null

    fun getView(): SurveyView? = view

    override fun bind(view: SurveyView?) {
        this.view = view
    }

    override fun unbind() {
        // The custom exception marks this as a user-side cancel, so the start job's completion
        // handler hides the title, error and loading views; the fallback job is cancelled plainly.
        startCoroutine?.cancel(CFCoroutineCancelledException())
        fallbackCoroutine?.cancel()
    }

    /**
     * The view takes milliseconds, so a ka of 30 becomes 30000.
     */
    fun startCountdown(ka : Long) {
        view?.showCountdown(TimeUnit.SECONDS.toMillis(ka))
    }

    /**
     * Does nothing without a stored user, because impressions are sent with user.id.
     */
    fun start(campaignId: String, size: Int, fallbackZoneId: String, autoLoadCampaign: String?) {
        val user = PreferenceStore.instance.user

        if (user == null) {
            return
        }

        view?.hideRetry()

        // With a null campaignHelper, response and status are null, so the else branch shows the
        // load error.
        startCoroutine = CoroutineScope(contextPool.mainContext).launch {
            val response = campaignHelper?.fetchCampaign(campaignId, size)

            val status = response?.responseStatus
            when (status) {
                AACampaignResponseStatus.SUCCESS -> {
                    view?.hideLoading()

                    val campaignResponse = response?.campaignResponse
                    val campaigns = campaignResponse?.campaigns

                    // A missing response body and an empty list end the same way as a list with no
                    // matching campaigns.
                    if (campaignResponse == null || campaigns.isNullOrEmpty()) {
                        view?.showEmptyTitle()
                        view?.hideList()
                        return@launch
                    }

                    this@CFSurveyPresenter.campaignsKa = campaignResponse.ka

                    val filter: MutableList<AACampaign> = ArrayList()
                    // A campaign is added once, however many "data_search" media items it has.
                    campaigns.forEach {
                        val mediaList = it.mainData.media

                        mediaList.forEach { media ->
                            if (media.type == "data_search" && !filter.contains(it)) {
                                filter.add(it)
                            }
                        }
                    }

                    if (filter.isNotEmpty()) {
                        view?.showCampaigns(filter)

                        this@CFSurveyPresenter.campaignsKa?.takeIf { it > 0 }?.let {
                            startCountdown(it)
                        }

                        val requestId = campaignResponse.requestId!!
                        // Impressions cover the full campaigns list, not only the filtered ones
                        // shown.
                        eventsCallback?.sendImpressions(requestId, campaigns,
                            user.id)

                        if (autoLoadCampaign != null) {
                            // Only a filtered campaign can be auto-opened; a uuid naming a
                            // campaign without "data_search" media finds nothing, and the
                            // auto-open value is then left uncleared.
                            val campaignClicked = filter.find {
                                it.campaignUuid == autoLoadCampaign
                            }

                            campaignClicked?.also { cp ->
                                this@CFSurveyPresenter.view?.openMediaDialog(cp.mainData.media[0])
                                this@CFSurveyPresenter.view?.clearAutoOpenCampaign()
                            }
                        }
                    } else {
                        view?.showEmptyTitle()
                        view?.hideList()
                    }
                }
                AACampaignResponseStatus.EMPTY -> {
                    view?.hideLoading()
                    view?.showEmptyTitle()
                }
                else -> {
                    view?.showLoadError()
                    view?.cancelReloadTimer()
                }
            }
        }

        // The handler fires on any completion, but hides the views only when unbind()
        // cancelled this job with CFCoroutineCancelledException; normal completion or other
        // failures leave the view unchanged.
        startCoroutine?.invokeOnCompletion { cancellationException ->
            if (cancellationException is CFCoroutineCancelledException) {
                view?.hideTitle()
                view?.hideLoadError()
                view?.hideLoading()
            }
        }

    }

    /**
     * Clears the load error first; start() then hides the retry control itself.
     */
    fun restartCampaign(campaignId: String, limitCampaigns: Int, fallbackZoneId: String, autoLoadCampaign: String?) {
        view?.hideLoadError()

        start(campaignId, limitCampaigns, fallbackZoneId, autoLoadCampaign)
    }

    /**
     * Sends the event type "click" with the given tracking id; a null userId is passed through as
     * is.
     */
    fun trackClick(campaignId: String, trackingId: String, userId: String?) {
        eventsCallback?.sendEvent("click", campaignId, userId, trackingId)
    }

    /**
     * Logs survey completion before the media is shown, not after playback.
     */
    fun playMedia(media: AAMedia) {
        view?.logSurveyComplete()
        view?.showSurveyMedia(media)
    }

    /**
     * Only the four listed types can trigger the fallback. For example, "vpaid" with
     * CONNECTION_ERROR and PREF_HAS_CREDIT false calls showFallbackZone. Any other combination,
     * including the same error when the user has credit, shows returnText.
     */
    fun onMediaFinished(zoneId: String,
                        mediaType: String,
                        errorText: String,
                        returnText: String,
                        result: AAMediaPlayResult) {

        if (mediaType == "programatica" ||
            mediaType == "vpaid" ||
            mediaType == "vastSurvey" ||
            mediaType == "vpaidSurvey") {

            if (!PreferenceStore.instance.getBoolean("PREF_HAS_CREDIT")
                && result == AAMediaPlayResult.CONNECTION_ERROR) {

                showFallbackZone(zoneId, errorText)

            } else {
                view?.showMessage(returnText)
            }

        } else {
            view?.showMessage(returnText)
        }
    }

    private fun showFallbackZone(zoneId: String, errorText: String) {
        this.view?.logFallbackRequested()

        val store = PreferenceStore.instance

        // Without a stored user only the fallback request is logged; nothing is shown.
        if (store.user != null) {
            // A stored fallback body is shown directly; otherwise the fallback zone is requested
            store.fallbackZoneBody?.let { fallbackBody ->
                store.remove("PREF_FALLBACK_ZONE_BODY")
                // The stored body is removed before it is shown, so it is used for one fallback
                // only.
                this.view?.showCampaignPage(fallbackBody, 1983)
            } ?: run {
                fallbackCoroutine = CoroutineScope(contextPool.mainContext).launch {
                    // Cancelling the dialog runs unbind(), which cancels both this job and the
                    // start job.
                    this@CFSurveyPresenter.view?.showCancelableDialog(
                        title = "Aguarde",
                        message = "Carregando publicidade",
                        listener = {
                            unbind()
                        })

                    val response = campaignHelper?.fetchCampaign(zoneId, 1)
                    this@CFSurveyPresenter.view?.dismissDialog()

                    // Success also needs the first campaign to have at least one media item;
                    // otherwise the error is logged and errorText shown.
                    if (response?.responseStatus == AACampaignResponseStatus.SUCCESS &&
                        !response.campaignResponse?.campaigns?.firstOrNull()?.mainData?.media.isNullOrEmpty()) {
                        view?.showCampaignPage(response.campaignResponse!!, 1983)
                    } else {
                        view?.logFallbackRequestError()
                        view?.showMessage(errorText)
                    }
                }
            }
        }
    }
}
