/*
 * Shows a Google Mobile Ads rewarded ad full screen and reports the outcome through
 * finishWithResult and tracking events. onCreate queues the media's primary config, then its
 * fallback configs, and loads the first one that has an "id" parameter. Each load or show failure
 * moves on to the next queued config. A ten-second main-thread timeout ends with CONNECTION_ERROR
 * unless the ad shows first. At dismissal, the reward flag decides between REWARDED and SKIPPED.
 */
package br.com.bellalio.aa.ads.rv.modules.google.rv

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import androidx.fragment.app.Fragment

import app.ads.core.LayoutResources
import app.ads.core.VastEventTracker
import ads.RewardedAdActivity
import mediaclick.handleMediaClick

import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignConfig
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.rv.util.AAVastTrackingEvents

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ironsource.mediationsdk.IronSource

internal open class AAGoogleRewardedVideoActivity : VastEventTracker() {

	private var rewardedAd: RewardedAd? = null
	/**
	 * Set by the reward listener during show; read at dismissal.
	 */
	private var rewarded = false
	private var handler: Handler? = null
	/**
	 * Configs still to try, in order; showNextConfig takes from the head.
	 */
	private val configQueue: ArrayList<AACampaignConfig> = arrayListOf()

	/**
	 * An empty queue only tracks ERROR here and does not finish the activity.
	 */
	private fun showNextConfig() {
		if (configQueue.isNotEmpty()) {
			val nextConfig = configQueue.removeAt(0)
			// A config without an ad unit id is passed over for the next one.
			val unitId = nextConfig.params.find { it.key == "id" }?.value ?: return showNextConfig()
			requestAd(unitId)
		} else {
			trackEvent(AAVastTrackingEvents.ERROR)
		}
	}

	private fun hasQueuedConfigs(): Boolean {
		return configQueue.isNotEmpty()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(LayoutResources.rewardedVideoLayout)
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		media.config?.let { configQueue.add(it) }
		media.fallbackConfigs?.forEach { configQueue.add(it) }
		showNextConfig()
		handler = Handler(Looper.getMainLooper()).apply {
			// 10000 ms limit for the ad to appear; onAdShowedFullScreenContent cancels it.
			postDelayed({ onTimeout() }, 10000L)
		}
	}

	private fun onTimeout() {
		finishWithResult(AAMediaPlayResult.CONNECTION_ERROR)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		when (requestCode) {
			// 1982 is the request code given to handleMediaClick for the no-fill fallback, so that
			// media's result arrives here and is relayed.
			1982 -> {
				// API 33 added the typed getSerializableExtra; older versions use the deprecated
				// call with a safe cast.
				val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					intent?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT", AAAdWatchResult::class.java)
				} else {
					@Suppress("DEPRECATION")
					intent?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT") as? AAAdWatchResult
				}
				if (result == null) {
					finishWithResult(AAMediaPlayResult.ERROR, "Failed to get AAAdWatchResult from fallback no fill")
				} else {
					finishWithResult(result.result, result.error?.cause)
				}
			}
			else -> super.onActivityResult(requestCode, resultCode, intent)
		}
	}

	private fun requestAd(unitId: String) {
		val adRequest = AdRequest.Builder().build()
		RewardedAd.load(this, unitId, adRequest, object : RewardedAdLoadCallback() {

			override fun onAdLoaded(ad: RewardedAd) {
				// The load can complete after the activity is closing, and showing then is
				// skipped.
				if (!this@AAGoogleRewardedVideoActivity.isFinishing && !this@AAGoogleRewardedVideoActivity.isDestroyed) {
					rewardedAd = ad
					rewardedAd?.fullScreenContentCallback = FullScreenCallback(this@AAGoogleRewardedVideoActivity)
					rewardedAd?.show(this@AAGoogleRewardedVideoActivity) {
						rewarded = true
						trackEvent(AAVastTrackingEvents.COMPLETE)
					}
				}
			}

			override fun onAdFailedToLoad(error: LoadAdError) {
				rewardedAd = null
				if (!this@AAGoogleRewardedVideoActivity.isFinishing && !this@AAGoogleRewardedVideoActivity.isDestroyed) {
					// Remaining configs are tried before any error is reported.
					if (hasQueuedConfigs()) {
						showNextConfig()
					} else {
						val result = when (error.code) {
							// Opção 1: Networking Error
							AdRequest.ERROR_CODE_NETWORK_ERROR -> {
								AAMediaPlayResult.CONNECTION_ERROR
							}
							// Opção 2: No Fill
							AdRequest.ERROR_CODE_NO_FILL, AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> {
								this@AAGoogleRewardedVideoActivity.trackEvent(AAVastTrackingEvents.NO_FILL)
								media.fallbackNoFill?.let { fallbackConfig ->
									handler?.removeCallbacksAndMessages(null)
									fallbackConfig.handleMediaClick(
										this@AAGoogleRewardedVideoActivity,
										1982
									)
									// Leaves onAdFailedToLoad without finishing, so the activity
									// stays open to receive the fallback result.
									return
								}
								AAMediaPlayResult.NO_FILL
							}
							// Opção 3: Erro Genérico
							else -> {
								this@AAGoogleRewardedVideoActivity.trackEvent(AAVastTrackingEvents.ERROR, null, false)
								AAMediaPlayResult.ERROR
							}
						}
						finishWithResult(result, error.message)
					}
				}
			}
		})
	}

	private class FullScreenCallback(private val activity: AAGoogleRewardedVideoActivity) : FullScreenContentCallback() {

		override fun onAdDismissedFullScreenContent() {
			if (!activity.isFinishing && !activity.isDestroyed) {
				// The flag is only true if the reward listener ran before the ad closed.
				if (activity.rewarded) {
					activity.finishWithResult(AAMediaPlayResult.REWARDED)
				} else {
					activity.finishWithResult(AAMediaPlayResult.SKIPPED)
				}
			}
		}

		override fun onAdFailedToShowFullScreenContent(adError: AdError) {
			activity.rewardedAd = null
			if (!activity.isFinishing && !activity.isDestroyed) {
				if (activity.hasQueuedConfigs()) {
					activity.showNextConfig()
				} else {
					activity.trackEvent(AAVastTrackingEvents.ERROR)
				}
			}
		}

		override fun onAdShowedFullScreenContent() {
			// Once showing, the loaded ad is released, and the timeout is cancelled so it cannot
			// end the activity mid-view.
			activity.rewardedAd = null
			val h = activity.handler
			h?.removeCallbacksAndMessages(null)
		}
	}

	public override fun onResume() {
		super.onResume()
		IronSource.onResume(this)
	}

	public override fun onPause() {
		super.onPause()
		IronSource.onPause(this)
	}

	override fun onDestroy() {
		// Removes a pending timeout so it cannot call finishWithResult after destruction.
		handler?.removeCallbacksAndMessages(null)
		super.onDestroy()
	}

	companion object {
		/**
		 * Builds the intent for this activity and passes it, with the media, cache policy and
		 * fragment, to RewardedAdActivity.start.
		 */
		fun start(context: Context, media: AAMedia, cachePolicy: Int, visibilityWatcherFragment: Fragment?) {
			val intent = Intent(context, AAGoogleRewardedVideoActivity::class.java)
			RewardedAdActivity.start(intent, context, media, cachePolicy, visibilityWatcherFragment)
		}
	}
}
