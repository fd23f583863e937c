// Stand-in for ExoPlayer 2 (see ExoPlayer.kt): the ads loader type and its provider.
package com.google.android.exoplayer2.source.ads

import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

interface AdsLoader {
    fun setPlayer(player: ExoPlayer?)
    fun start(adTagUri: Uri)
    fun release()

    fun interface Provider {
        fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader?
    }
}
