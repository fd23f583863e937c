/*
 * Plays a rewarded VAST video ad full screen and reports how it ended. On create it reads the
 * media's tag URL, and when the connectivity check passes it hands that tag to an IMA ads loader
 * attached to an ExoPlayer, which fetches the ad, plays it and sends ad events. Otherwise it
 * fetches and parses the tag body itself, plays the media file directly and polls the playback
 * position once a second to emit quartile events. Both paths end in onAdCompleted, which opens a
 * poll screen for survey media or finishes as rewarded. The lifecycle callbacks share the player,
 * view and progress runnable, starting and stopping playback in onStart and onStop above API 23
 * and in onResume and onPause otherwise.
 */
package br.com.bellalio.aa.ads.rv.modules.vast

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment

import ads.RewardedAdActivity
import ads.VastModel
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAConnectivityCheckHelper
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.aa.ads.rv.util.AAVastTrackingEvents
import app.ads.core.LayoutResources
import tracker.StringResources
import app.ads.core.VastEventTracker
import tracker.ViewIds
import artemis.ArtemisAdsProvider

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.impl.data.AdImpl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AAVastPlayerActivity : VastEventTracker() {

    companion object {

        /**
         * Builds an intent aimed at this activity and passes it to RewardedAdActivity.start, along
         * with the media, request code and caller.
         */
        fun start(context: Context, media: AAMedia, requestCode: Int, caller: Fragment?) {
            RewardedAdActivity.start(Intent(context, AAVastPlayerActivity::class.java), context, media, requestCode, caller)
        }
    }

    /**
     * Resolved on first access, which happens only after onCreate has called setContentView.
     */
    private val playerView: StyledPlayerView by lazy { findViewById(ViewIds.playerView) }
    /**
     * Built on first access. releasePlayer releases it in onDestroy, so it must not be used after
     * that.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }

    private lateinit var vastAdTag: String
    /**
     * Set by the IMA STARTED event or from the parsed VAST model, with an empty string when the ad
     * has none. openClickThroughUrl treats null or empty as nothing to open.
     */
    private var clickThroughUrl: String? = null
    /**
     * Assigned only on the IMA path. On the fallback path it stays null, so the provider returns
     * null and the safe calls in onDestroy and releasePlayer do nothing.
     */
    private var adsLoader: ImaAdsLoader? = null
    /**
     * Set by the IMA LOADED event or by the first progress tick above 0%. The player listener
     * reads it to report an ended playback as an error.
     */
    private var adLoaded: Boolean = false
    /**
     * Armed by the first back press and cleared two seconds later by resetBackPressed.
     */
    private var backPressPending: Boolean = false
    private var surveyMode: Boolean = false
    private var loadJob: Job? = null

    /**
     * Created only on the fallback path. Kotlin skips the argument of a safe call on a null
     * receiver, so the lateinit runnable is never read while the handler is null.
     */
    private var progressHandler: Handler? = null
    private lateinit var progressRunnable: Runnable

    /**
     * Shared end point of both playback paths. It is reached from the IMA COMPLETED event or from
     * updateProgress at 100%.
     */
    private fun onAdCompleted() {
        trackEvent(AAVastTrackingEvents.COMPLETE)
        if (surveyMode) {
            AAPollActivity.start(context, media, true, requestCode)
        } else {
            finishWithResult(AAMediaPlayResult.REWARDED)
        }
    }

    private fun createAdEventListener(): AdEvent.AdEventListener =
        AdEvent.AdEventListener {
            handleAdEvent(it)
        }

    /**
     * Maps IMA ad events to tracking events. TAPPED and CLICKED are both reported as CLICKED, and
     * any other event type is ignored.
     */
    private fun handleAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> {
                adLoaded = true
                trackEvent(AAVastTrackingEvents.VAST_IMPRESSION)
            }
            AdEvent.AdEventType.STARTED -> {
                // The ad is cast to the SDK's AdImpl because that class exposes clickThruUrl.
                val ad = adEvent.ad as AdImpl
                clickThroughUrl = ad.clickThruUrl ?: ""
                trackEvent(AAVastTrackingEvents.START)
            }
            AdEvent.AdEventType.FIRST_QUARTILE -> trackEvent(AAVastTrackingEvents.FIRST_QUARTILE)
            AdEvent.AdEventType.MIDPOINT -> trackEvent(AAVastTrackingEvents.MIDPOINT)
            AdEvent.AdEventType.THIRD_QUARTILE -> trackEvent(AAVastTrackingEvents.THIRD_QUARTILE)
            AdEvent.AdEventType.COMPLETED -> onAdCompleted()
            AdEvent.AdEventType.SKIPPED -> trackEvent(AAVastTrackingEvents.SKIPPED)
            AdEvent.AdEventType.TAPPED, AdEvent.AdEventType.CLICKED -> trackEvent(AAVastTrackingEvents.CLICKED)
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> trackEvent(AAVastTrackingEvents.ERROR, "AD_BREAK_FETCH_ERROR")
            else -> {
            }
        }
    }

    /**
     * initializePlayer adds a fresh listener on each call. Reaching READY reveals the view, and
     * ENDED before any ad load is reported as an error.
     */
    private fun createPlayerListener(): Player.Listener =
        object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                trackEvent(AAVastTrackingEvents.ERROR, error.localizedMessage)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    showPlayerView()
                }

                if (playbackState == Player.STATE_ENDED && !adLoaded) {
                    trackEvent(AAVastTrackingEvents.ERROR, "STATE_ENDED with adLoaded false")
                }
            }
        }

    /**
     * Ignores the configuration and returns the single loader built in playVastAd.
     */
    private fun getAdsLoaderProvider(it: MediaItem.AdsConfiguration): AdsLoader? = adsLoader

    private fun playVastAd(adTag: String) {
        val newImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        // The IMA language comes from the first configured locale as text, for example pt_BR.
        newImaSdkSettings.language = ConfigurationCompat.getLocales(resources.configuration)[0].toString()
        newImaSdkSettings.isDebugMode = true
        adsLoader = ImaAdsLoader.Builder(context)
            .setImaSdkSettings(newImaSdkSettings)
            .setAdEventListener(createAdEventListener())
            .build()
            .also {
                it.setPlayer(player)
            }
        val adsLoaderProvider = AdsLoader.Provider(::getAdsLoaderProvider)
        val mediaSourceFactory = DefaultMediaSourceFactory(this).setAdsLoaderProvider(adsLoaderProvider).setAdViewProvider(playerView)
        val adsConfiguration = MediaItem.AdsConfiguration.Builder(Uri.parse(adTag))
        // The ad tag is attached as the ad configuration of a content item that points at a
        // bundled asset, so IMA schedules the ad around that content.
        val mediaItem = MediaItem.Builder().setAdsConfiguration(adsConfiguration.build()).setUri("asset:///android_asset/sample.mp4").build()

        // The source must be set before initializePlayer calls prepare.
        player.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))

        initializePlayer()
    }

    private fun openClickThroughUrl() {
        // Copying the field to a local lets the null check smart-cast it.
        val clickThruUrl = clickThroughUrl
        try {
            if (clickThruUrl.isNullOrEmpty()) {
                return
            }
            val openBrowserIntent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(clickThruUrl)
            openBrowserIntent.data = uri

            startActivity(openBrowserIntent)

        } catch (e: Exception) {
            // Any failure to start the view intent, such as no app able to handle the URI, shows a
            // snackbar instead of crashing.
            Snackbar.make(playerView, StringResources.errorOpeningLink, Snackbar.LENGTH_LONG).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Expects the AAAdWatchResult returned by the poll screen. Without it the activity
        // finishes with no explicit result.
        val result = data?.extras?.getSerializable("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult?
        if (result != null) {
            finishWithResult(result.result)
        } else {
            finish()
        }
    }

    private fun resetBackPressed() {
        backPressPending = false
    }

    /**
     * Skipping requires two presses within two seconds. A press at 0 s shows the warning and a
     * press at 1.5 s finishes as SKIPPED, but a second press at 2.5 s only shows the warning
     * again.
     */
    override fun onBackPressed() {
        if (backPressPending) {
            finishWithResult(AAMediaPlayResult.SKIPPED)
            return
        }

        backPressPending = true
        Toast.makeText(this, getString(StringResources.backPressSkipWarning), Toast.LENGTH_SHORT).show()
        // Reset back pressed after 2.0 seconds
        Handler(Looper.getMainLooper()).postDelayed(::resetBackPressed, 2000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.activityVastPlayer)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Both survey types route completion to the poll screen instead of an immediate reward.
        surveyMode = media.type == "vpaidSurvey" || media.type == "vastSurvey"
        // The media must carry content with a URL, otherwise the non-null assertion throws.
        vastAdTag = media.content?.url!!

        // Runs on the main dispatcher, so the player is built and driven on the main thread.
        // onDestroy cancels the job.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            if (AAConnectivityCheckHelper.checkConnectivity(context)) {
                playVastAd(vastAdTag)
            } else {
                parseVastTagXml(vastAdTag)
            }
        }

    }

    override fun onDestroy() {
        // The order is: cancel any pending load, then release the loader, then detach and release
        // the player.
        super.onDestroy()
        loadJob?.cancel()
        adsLoader?.release()
        releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        // Playback runs from onStart to onStop above API 23 and from onResume to onPause
        // otherwise, so exactly one of each pair acts on a given device.
        if (Util.SDK_INT > 23) {
            player.playWhenReady = true
            playerView.onResume()
            progressHandler?.post(progressRunnable)
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            player.playWhenReady = true
            playerView.onResume()
            progressHandler?.post(progressRunnable)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            playerView.onPause()
            player.playWhenReady = false
            progressHandler?.removeCallbacks(progressRunnable)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            playerView.onPause()
            player.playWhenReady = false
            progressHandler?.removeCallbacks(progressRunnable)
        }
    }

    /**
     * Any failure in fetching, parsing or setting up playback ends the activity with ERROR and the
     * exception message.
     */
    private suspend fun parseVastTagXml(vastErrorTag: String) {
        try {
            val artemisAdsService = ArtemisAdsProvider().getArtemisAdsService(context)
            val result = artemisAdsService.fetchUrlBody(vastErrorTag)
            val vastModel = VastModel().apply {
                val xmlContent = result.string()
                parseXml(xmlContent)
            }
            // Plays the parsed media file directly, with no ads loader involved.
            player.setMediaItem(MediaItem.Builder().setUri(vastModel.mediaFileUrl).build())

            // The VAST duration is in seconds and is scaled to match currentPosition, so 30
            // becomes 30000. Without it, the player's own duration is read on each progress check.
            val duration: Long? = vastModel.duration?.toLong()?.times(1000)
            clickThroughUrl = vastModel.clickThroughUrl ?: ""
            // The first post runs the runnable at once, and each tick then reschedules itself.
            progressHandler = Handler(Looper.getMainLooper())
            progressRunnable = Runnable { updateProgress(duration ?: player.duration) }
            progressHandler?.post(progressRunnable)

            // The surface view may be absent, in which case no click handler is set.
            playerView.videoSurfaceView?.setOnClickListener {
                openClickThroughUrl()
            }

            initializePlayer()
        } catch (e: Exception) {
            Log.e("ExampleAds", e.message, e)
            finishWithResult(AAMediaPlayResult.ERROR, e.message)
        }
    }

    /**
     * With a duration of 30000 and a position of 16000, percent is 53.3, so MIDPOINT is tracked.
     * Each tick tracks the highest bracket reached, so the same event repeats every second while
     * in that range. At exactly 0 nothing is tracked and polling continues.
     */
    private fun updateProgress(duration: Long?) {
        val percent = (player.currentPosition.toDouble() / duration!!) * 100

        Log.d("ExampleAds", "Video in $percent %")
        when {
            // Returns before rescheduling, so polling stops once completion is handled.
            percent >= 100 -> {
                onAdCompleted()
                return
            }
            percent > 75 -> trackEvent(AAVastTrackingEvents.THIRD_QUARTILE)
            percent > 50 -> trackEvent(AAVastTrackingEvents.MIDPOINT)
            percent > 25 -> trackEvent(AAVastTrackingEvents.FIRST_QUARTILE)
            percent > 0 -> {
                adLoaded = true
                trackEvent(AAVastTrackingEvents.VAST_IMPRESSION)
                trackEvent(AAVastTrackingEvents.START)
            }
        }
        progressHandler?.postDelayed(progressRunnable, 1000)
    }


    /**
     * The loader and view are detached before the player is released. Removing the callbacks stops
     * the runnable from reading a released player.
     */
    private fun releasePlayer() {
        adsLoader?.setPlayer(null)
        playerView.player = null
        player.release()
        progressHandler?.removeCallbacks(progressRunnable)
    }

    /**
     * Controls are hidden so the viewer cannot seek. prepare runs before play, and both need a
     * media source or item to be set first.
     */
    private fun initializePlayer() {
        playerView.player = player
        playerView.useController = false
        playerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        player.playWhenReady = true
        player.addListener(createPlayerListener())
        player.prepare()
        player.play()
    }

    private fun showPlayerView() {
        playerView.visibility = View.VISIBLE
    }
}
