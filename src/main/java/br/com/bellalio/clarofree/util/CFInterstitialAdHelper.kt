/*
 * Loads an Ad Manager interstitial and shows it as soon as loading finishes. Failures to load, and
 * loads that finish with no usable activity, reach the caller's FullScreenContentCallback as
 * onAdFailedToShowFullScreenContent. The load callback holds the activity only weakly, so a
 * pending load does not keep a closed screen alive. It also captures a stack trace when it is
 * created, so logged failures point back to the code that started the load. Loader binds an ad
 * unit and wraps the callback so that onViewed runs on each impression.
 */
package br.com.bellalio.clarofree.util

import android.app.Activity
import br.com.bellalio.clarofree.core.model.ads.CFInterstitialAdControllerDTO
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference

object CFInterstitialAdHelper {

    private val logger: app.logging.Logger.Tree
        get() = app.logging.Logger.forest.tag("CFInterstitialAdHelper")

    fun loadAd(activity: Activity, adUnitId: String, callback: FullScreenContentCallback?) {
        InterstitialAd.load(
            activity,
            adUnitId,
            AdManagerAdRequest.Builder().build(),
            WeakLoadCallback(
                activity = activity,
                callback = callback
            )
        )
    }

    private class InterstitialAdLoadException(
        error: AdError,
        cause: Throwable?
    ) : RuntimeException("Failed to load interstitial: $error", cause)

    private data class WeakLoadCallback(
        private val activity: WeakReference<Activity>,
        private val callback: FullScreenContentCallback?,
    ) : InterstitialAdLoadCallback() {

        /**
         * Throwing and catching here records the call stack of whoever built this callback, which
         * is the loadAd caller, because the SDK calls onAdLoaded and onAdFailedToLoad later from
         * its own stack; it becomes the cause of every logged failure.
         */
        private val originStack: RuntimeException = try {
            throw RuntimeException("InterstitialAd origin stack")
        } catch (e: RuntimeException) {
            e
        }

        constructor(
            activity: Activity,
            callback: FullScreenContentCallback?,
        ) : this(
            activity = WeakReference(activity),
            callback = callback
        )

        override fun onAdLoaded(ad: InterstitialAd) {

            val activity = activity.get()
            // The load may finish after the screen has closed or the weak reference has been
            // cleared; in that case the ad is not shown and the caller gets a synthetic AdError
            // with code -1 instead.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {

                ad.fullScreenContentCallback = callback
                ad.show(activity)

            } else {
                //Ad loaded but no activity was available

                val fakeError = AdError(
                    -1,
                    "Activity is not available",
                    "view"
                )

                logger.logThrowable(
                    InterstitialAdLoadException(
                        error = fakeError,
                        cause = originStack
                    )
                )

                callback?.onAdFailedToShowFullScreenContent(fakeError)
            }
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            logger.logThrowable(
                InterstitialAdLoadException(
                    error = error,
                    cause = originStack
                )
            )
            // A load failure is reported through the display-failure callback, so callers handle
            // both kinds of failure in one place.
            callback?.onAdFailedToShowFullScreenContent(error)
        }
    }

    data class Loader(
        val adUnitId: String,
        private val config: CFInterstitialAdControllerDTO,
        private val onViewed: () -> Unit,
    ) {

        fun load(activity: Activity, callback: FullScreenContentCallback?) {
            loadAd(
                activity = activity,
                adUnitId = adUnitId,
                callback = CallbackWrapper(callback)
            )
        }

        private inner class CallbackWrapper(
            private val callback: FullScreenContentCallback?,
        ) : FullScreenContentCallback() {

            override fun onAdClicked() {
                callback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                callback?.onAdDismissedFullScreenContent()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                callback?.onAdFailedToShowFullScreenContent(error)
            }

            override fun onAdShowedFullScreenContent() {
                callback?.onAdShowedFullScreenContent()
            }

            override fun onAdImpression() {
                // onViewed runs before the wrapped callback, and it also runs when no callback was
                // passed.
                onViewed.invoke()
                callback?.onAdImpression()
            }
        }
    }
}
