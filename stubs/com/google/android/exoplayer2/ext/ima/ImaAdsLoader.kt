// Stand-in for ExoPlayer 2's IMA extension (not served; see ExoPlayer.kt). The ad tag is not fetched: an
// http(s) tag gives an ad break that plays over the content from its start, with LOADED, STARTED, the
// quartiles and COMPLETED as the position passes them; any other tag gives AD_BREAK_FETCH_ERROR.
package com.google.android.exoplayer2.ext.ima

import android.content.Context
import android.net.Uri
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.impl.data.AdImpl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.ads.AdsLoader

class ImaAdsLoader private constructor(private val listener: AdEvent.AdEventListener?) : AdsLoader {
    private var player: ExoPlayer? = null
    private var ad: AdImpl? = null
    private var sent = 0

    class Builder(private val context: Context) {
        private var listener: AdEvent.AdEventListener? = null

        fun setImaSdkSettings(settings: ImaSdkSettings) = this
        fun setAdEventListener(listener: AdEvent.AdEventListener) = apply { this.listener = listener }
        fun build() = ImaAdsLoader(listener)
    }

    override fun setPlayer(player: ExoPlayer?) {
        this.player?.adsListener = null
        this.player = player
        player?.adsListener = { position -> onPosition(position) }
    }

    override fun start(adTagUri: Uri) {
        sent = 0
        if (adTagUri.scheme != "http" && adTagUri.scheme != "https") {
            ad = null
            listener?.onAdEvent(AdEvent(AdEvent.AdEventType.AD_BREAK_FETCH_ERROR, null))
            return
        }
        ad = AdImpl(clickThruUrl = adTagUri.getQueryParameter("click"))
        send(AdEvent.AdEventType.LOADED)
    }

    private fun onPosition(position: Long) {
        ad ?: return
        val steps = listOf(0L to AdEvent.AdEventType.STARTED, 7_500L to AdEvent.AdEventType.FIRST_QUARTILE,
            15_000L to AdEvent.AdEventType.MIDPOINT, 22_500L to AdEvent.AdEventType.THIRD_QUARTILE,
            30_000L to AdEvent.AdEventType.COMPLETED)
        steps.filter { position >= it.first }.forEach { send(it.second) }
    }

    private fun send(type: AdEvent.AdEventType) {
        if (type.ordinal < sent) return
        sent = type.ordinal + 1
        listener?.onAdEvent(AdEvent(type, ad))
    }

    override fun release() {
        setPlayer(null)
        ad = null
    }
}
