/*
 * Sends ad tracking events to the Artemis service in the background. Every public method funnels
 * into requestEvent, which uses a flag to choose between the regular and the VAST tracking call.
 * Each request runs fire-and-forget on a fresh IO coroutine scope, so callers never wait and never
 * see failures, which are only logged. A null user id stops the request before any coroutine
 * starts.
 */
package br.com.bellalio.aa.ads.core.util

import android.content.Context
import android.util.Log
import artemis.ArtemisAdsProvider
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class AAEventsCallbackHelper(private val context: Context) {

    /**
     * Open so subclasses can supply a different Context for building the service.
     */
    open fun getContext(): Context{
        return this.context
    }

    private fun requestEvent(
        eventName: String, campaignId: String, userId: String?,
        trackingId: String, mediaId: String? = null, source: String? = null, vast: Boolean = false
    ){
        // job is null only when userId is null, the sole case logged as an error below; the
        // launched coroutine is neither kept nor cancelled.
        val job = if (userId !== null) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (vast){
                        val api = ArtemisAdsProvider().getArtemisAdsService(getContext())
                        // The VAST call passes eventName twice and leaves out source.
                        api.sendVastTracking(
                            eventName, eventName, campaignId,
                            userId, trackingId, mediaId
                        )
                    }else{
                        val api = ArtemisAdsProvider().getArtemisAdsService(getContext())
                        api.sendTracking(
                            eventName, campaignId,
                            userId, trackingId, mediaId, source
                        )
                    }

                } catch (ex: Exception) {
                    // Network or service failures are swallowed after a warning, so the event is
                    // not retried.
                    Log.w("MCareAds", "Error sending tracking event", ex)
                }
            }
        } else null
        if (job == null)
            Log.e("MCareAds", "Error sending tracking event: User id is null")
    }

    fun sendClickEvent(
        campaignId: String,
        userId: String?,
        trackingId: String,
        mediaId: String
    ) {
        sendEvent("click", campaignId, userId, trackingId, mediaId)
    }

    fun sendImpressions(
        trackingId: String,
        campaigns: List<AACampaign>,
        userId: String?
    ) {
        // One impression per campaign, without a media id; an empty list sends nothing.
        for (item in campaigns) {
            sendEvent("impression", item.campaignUuid, userId, trackingId)
        }
    }

    fun sendCompleteEvent(
        campaignId: String,
        userId: String?,
        trackingId: String,
        mediaId: String,
        source: String? = null
    ){
        sendEvent("complete", campaignId, userId, trackingId, mediaId, source)
    }

    fun sendEvent(
        eventName: String, campaignId: String, userId: String?,
        trackingId: String, mediaId: String? = null, source: String? = null
    ) {
        requestEvent(eventName, campaignId, userId, trackingId, mediaId, source, false)
    }

    fun sendImpressionEvent(
        campaignId: String,
        userId: String?,
        trackingId: String,
        mediaId: String
    ) {
        sendEvent("impression", campaignId, userId, trackingId, mediaId)
    }

    fun sendVastEvent(
        eventName: String, campaignId: String, userId: String?,
        trackingId: String, mediaId: String? = null, source: String? = null
    ){
        requestEvent(eventName, campaignId, userId, trackingId, mediaId, source, true)
    }


}
