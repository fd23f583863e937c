/*
 * Turns each playback milestone of an ad media into a tracking call. Every method fixes one event
 * name and forwards the campaign, request and media ids, plus the user id that may be null, to the
 * inherited sendVastEvent. The methods differ only in that name, so a new event needs just one
 * more one-line wrapper.
 */
package eventcallbacks

import android.content.Context
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper

/**
 * Reports the player events of a VAST/VPAID/programmatic media through the VAST tracker
 * (tracker/vast/{event}); "complete" keeps the base class's plain tracker call.
 */
class AdEventReporter(context: Context) : AAEventsCallbackHelper(context) {

    fun sendImpression(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("impression", campaignId, userId, requestId, mediaUuid)

    fun sendStart(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("start", campaignId, userId, requestId, mediaUuid)

    /**
     * The quartile names keep the camelCase spelling used for VAST tracking events.
     */
    fun sendFirstQuartile(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("firstQuartile", campaignId, userId, requestId, mediaUuid)

    fun sendMidpoint(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("midpoint", campaignId, userId, requestId, mediaUuid)

    fun sendThirdQuartile(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("thirdQuartile", campaignId, userId, requestId, mediaUuid)

    fun sendAdError(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("error", campaignId, userId, requestId, mediaUuid)

    fun sendSkipped(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("skip", campaignId, userId, requestId, mediaUuid)

    /**
     * A no-fill goes through the same VAST event path under the name noFill.
     */
    fun sendProgrammaticNoFill(campaignId: String, userId: String?, requestId: String, mediaUuid: String) =
        sendVastEvent("noFill", campaignId, userId, requestId, mediaUuid)
}
