// Stand-in for ExoPlayer 2 (see ExoPlayer.kt): media sources, with the ads loader an item's ad tag takes.
package com.google.android.exoplayer2.source

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.ui.StyledPlayerView

class MediaSource internal constructor(val mediaItem: MediaItem, val adsLoader: AdsLoader?)

class DefaultMediaSourceFactory(private val context: Context) {
    private var adsLoaderProvider: AdsLoader.Provider? = null

    fun setAdsLoaderProvider(provider: AdsLoader.Provider?) = apply { adsLoaderProvider = provider }
    fun setAdViewProvider(adViewProvider: StyledPlayerView?) = this

    fun createMediaSource(mediaItem: MediaItem): MediaSource {
        val loader = mediaItem.adsConfiguration?.let { adsLoaderProvider?.getAdsLoader(it) }
        // The loader is started here, when the source is created. ExoPlayer starts it only when
        // the player prepares the source.
        loader?.start(mediaItem.adsConfiguration!!.adTagUri)
        return MediaSource(mediaItem, loader)
    }
}
