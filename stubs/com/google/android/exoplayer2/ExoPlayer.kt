// Stand-in for ExoPlayer 2 with its IMA extension: the extension (exoplayer-ext-ima) is not served and the
// served IMA SDK lacks the AdImpl the VAST player reads, so the player, its ads loader and the IMA types it
// uses stand in together. Only the members the app calls. Nothing is decoded or drawn: a prepared item is
// READY at once and its position follows the clock while playing, up to a 30 s length, then ENDED; an ads
// loader reports the ad break's events as the position passes its quartiles.
package com.google.android.exoplayer2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.source.MediaSource

interface Player {
    interface Listener {
        fun onPlayerError(error: PlaybackException) {}
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}

class PlaybackException(message: String?) : Exception(message)

class MediaItem private constructor(val uri: Uri?, val adsConfiguration: AdsConfiguration?) {
    class AdsConfiguration private constructor(val adTagUri: Uri) {
        class Builder(private val adTagUri: Uri) {
            fun build() = AdsConfiguration(adTagUri)
        }
    }

    class Builder {
        private var uri: Uri? = null
        private var adsConfiguration: AdsConfiguration? = null

        fun setUri(uri: String?) = apply { this.uri = uri?.let(Uri::parse) }
        fun setAdsConfiguration(configuration: AdsConfiguration?) = apply { adsConfiguration = configuration }
        fun build() = MediaItem(uri, adsConfiguration)
    }
}

class ExoPlayer private constructor() {
    private val listeners = mutableListOf<Player.Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private var item: MediaItem? = null
    internal var adsListener: ((Long) -> Unit)? = null
    private var state = Player.STATE_IDLE
    private var startedAt = 0L
    private var positionAtPause = 0L
    private val tick = Runnable { update() }

    var playWhenReady = false
        set(value) {
            if (field == value) return
            positionAtPause = currentPosition
            startedAt = SystemClock.uptimeMillis()
            field = value
            update()
        }

    val duration: Long
        get() = if (item == null) C_TIME_UNSET else LENGTH_MS

    val currentPosition: Long
        get() = if (playWhenReady && state == Player.STATE_READY)
            (positionAtPause + SystemClock.uptimeMillis() - startedAt).coerceAtMost(LENGTH_MS) else positionAtPause

    class Builder(private val context: Context) {
        fun build() = ExoPlayer()
    }

    fun addListener(listener: Player.Listener) {
        listeners += listener
    }

    fun setMediaItem(mediaItem: MediaItem) {
        item = mediaItem
        positionAtPause = 0
    }

    fun setMediaSource(mediaSource: MediaSource) = setMediaItem(mediaSource.mediaItem)

    fun prepare() {
        if (item?.uri == null) {
            listeners.toList().forEach { it.onPlayerError(PlaybackException("Source error")) }
            return
        }
        setState(Player.STATE_READY)
    }

    fun play() {
        playWhenReady = true
    }

    fun release() {
        handler.removeCallbacks(tick)
        listeners.clear()
        adsListener = null
        state = Player.STATE_IDLE
    }

    private fun setState(newState: Int) {
        state = newState
        startedAt = SystemClock.uptimeMillis()
        listeners.toList().forEach { it.onPlayerStateChanged(playWhenReady, newState) }
        update()
    }

    private fun update() {
        handler.removeCallbacks(tick)
        if (state != Player.STATE_READY || !playWhenReady) return
        val position = currentPosition
        adsListener?.invoke(position)
        if (position >= LENGTH_MS) {
            positionAtPause = position
            setState(Player.STATE_ENDED)
        } else {
            handler.postDelayed(tick, 250)
        }
    }

    private companion object {
        const val LENGTH_MS = 30_000L
        const val C_TIME_UNSET = Long.MIN_VALUE + 1
    }
}
