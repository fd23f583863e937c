/*
 * Sends named events with optional Bundle parameters to Firebase Analytics. Every path ends in
 * logEvent, which looks up the FirebaseAnalytics instance for the given context on each call. The
 * helpers first build the Bundle, either through a builder lambda over EventParams or with fixed
 * keys for campaign and Artemis identifiers, and they leave out any identifier that is null.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object Analytics {

    class EventParams(private val bundle: Bundle) {

        fun putInt(key: String, value: Int): EventParams {
            bundle.putInt(key, value)
            return this
        }

        fun putString(key: String, value: String): EventParams {
            bundle.putString(key, value)
            return this
        }
    }

    fun logEvent(context: Context, eventName: String, bundle: Bundle? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    fun logEventWithParams(context: Context, event: String, params: EventParams.() -> Unit = {}) {
        val bundle = Bundle()
        // Runs the caller's lambda against a wrapper around the fresh bundle, so each putInt or
        // putString call writes straight into it; the default empty lambda logs an empty bundle.
        EventParams(bundle).also(params)
        logEvent(context, event, bundle)
    }

    fun logCampaignEvent(context: Context, eventName: String, campaignId: String? = null, eventId: String? = null) {
        // Normalises the name, for example "Promo Viewed" becomes "promo_viewed".
        val eventName = eventName.replace(" ", "_").lowercase()
        val params = Bundle().apply {
            campaignId?.let { putString("campaign_id", it) }
            eventId?.let { putString("event_id", it) }
        }
        logEvent(context, eventName, params)
    }

    fun logArtemisEvent(
        context: Context,
        event: String,
        campaignInstance: String? = null,
        mediaInstance: String? = null,
        requestId: String? = null,
    ) {
        val eventName = event.replace("-", "_")
        val params = Bundle().apply {
            campaignInstance?.let { putString("artemis_campaign_id", it) }
            mediaInstance?.let { putString("artemis_media_id", it) }
            requestId?.let { putString("artemis_request_id", it) }
        }
        logEvent(context, eventName, params)
    }
}
