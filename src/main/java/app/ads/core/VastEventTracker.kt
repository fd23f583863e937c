/*
 * Turns VAST playback events from a rewarded-ad Activity into reporting calls, handling each event
 * at most once per Activity instance. trackEvent is the entry point: it records the event in
 * shownEvents and then dispatches it. The progress events, error and skipped are gated by
 * shouldSendCallbacks, which blocks proxied vast or vastSurvey media. No-fill is always reported,
 * and the VAST impression is gated by the proxy flag alone. Error and skipped can also finish the
 * Activity with a result, using media, userId and finishWithResult inherited from
 * RewardedAdActivity.
 */
package app.ads.core

import ads.RewardedAdActivity
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.aa.ads.rv.util.AAVastTrackingEvents
import eventcallbacks.AdEventReporter

open class VastEventTracker : RewardedAdActivity() {

    /**
     * Holds events already handled by this instance and is never cleared, so each event fires once
     * for the Activity's lifetime.
     */
    private val shownEvents = ArrayList<AAVastTrackingEvents>()

    fun trackEvent(event: AAVastTrackingEvents, errorText: String? = null, finishActivity: Boolean = true) {
        // evitando o envio de callbacks duplicados
        if (shownEvents.contains(event)) return

        // The event is recorded before dispatch, so a second ERROR carrying different text is
        // ignored. Events that fall into the empty else branch are recorded too.
        shownEvents.add(event)

        when (event) {
            // IMPRESSION goes through AAEventsCallbackHelper and the gate, while VAST_IMPRESSION
            // uses a separate reporter call and a different check.
            AAVastTrackingEvents.IMPRESSION -> onAdImpression()
            AAVastTrackingEvents.VAST_IMPRESSION -> sendVastImpressionCallback()
            AAVastTrackingEvents.START -> onAdStarted()
            AAVastTrackingEvents.FIRST_QUARTILE -> onFirstQuartile()
            AAVastTrackingEvents.MIDPOINT -> onMidpoint()
            AAVastTrackingEvents.THIRD_QUARTILE -> onThirdQuartile()
            AAVastTrackingEvents.COMPLETE -> onAdComplete()
            AAVastTrackingEvents.ERROR -> sendErrorCallback(finishActivity, errorText)
            AAVastTrackingEvents.SKIPPED -> sendSkippedCallback(finishActivity)
            AAVastTrackingEvents.NO_FILL -> sendNoFillCallback()
            else -> { }
        }
    }

    private fun onAdImpression() {
        if (shouldSendCallbacks()) {
            AAEventsCallbackHelper(context).sendImpressionEvent(media.campaignId, userId, media.requestId, media.uuid)
        }
    }

    private fun onAdStarted() {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendStart(media.campaignId, userId, media.requestId, media.uuid)
        }
    }

    private fun onFirstQuartile() {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendFirstQuartile(media.campaignId, userId, media.requestId, media.uuid)
        }
    }

    private fun onMidpoint() {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendMidpoint(media.campaignId, userId, media.requestId, media.uuid)
        }
    }

    private fun onThirdQuartile() {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendThirdQuartile(media.campaignId, userId, media.requestId, media.uuid)
        }
    }

    private fun onAdComplete() {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendCompleteEvent(media.campaignId!!, userId, media.requestId!!, media.uuid)
        }
    }

    /**
     * Examples: type "vast" with proxy true gives false; "vast" with proxy false gives true; any
     * other type gives true whatever proxy is.
     */
    private fun shouldSendCallbacks(): Boolean {
        val isVast = media.type == "vast" || media.type == "vastSurvey"
        return !(isVast && media.proxy)
    }

    private fun sendErrorCallback(finishActivity: Boolean, errorText: String?) {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendAdError(media.campaignId, userId, media.requestId, media.uuid)
        }
        // The error is reported, when allowed, before the Activity is finished, and finishing
        // happens even if reporting was blocked.
        if (finishActivity) {
            finishWithResult(AAMediaPlayResult.ERROR, errorText)
        }
    }

    private fun sendSkippedCallback(finishActivity: Boolean) {
        if (shouldSendCallbacks()) {
            AdEventReporter(context).sendSkipped(media.campaignId, userId, media.requestId, media.uuid)
        }
        if (finishActivity) {
            finishWithResult(AAMediaPlayResult.SKIPPED)
        }
    }

    /**
     * No-fill skips shouldSendCallbacks and is sent for every media type and proxy value.
     */
    private fun sendNoFillCallback() {
        val reporter = AdEventReporter(context)
        reporter.sendProgrammaticNoFill(media.campaignId, userId, media.requestId, media.uuid)
    }

    private fun sendVastImpressionCallback() {
        // Only the proxy flag is checked here, so proxied media of any type sends no VAST
        // impression.
        if (!media.proxy) {
            val reporter = AdEventReporter(context)
            reporter.sendImpression(media.campaignId, userId, media.requestId, media.uuid)
        }
    }
}
