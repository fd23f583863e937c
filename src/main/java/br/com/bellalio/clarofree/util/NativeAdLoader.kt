/*
 * Requests a batch of native ads through one AdLoader and hands the collected list to the callback
 * once the loader stops loading. Success and failure callbacks share a main-thread Handler and the
 * per-call list. Each callback clears that handler's pending messages. A failure schedules a 100
 * ms check, and a success checks isLoading at once, so the callback fires only after the last
 * outstanding request settles.
 */
package br.com.bellalio.clarofree.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import app.logging.Logger

class NativeAdLoader(private val activity: Activity, private val adUnit: String) {

    /**
     * Replaced on every loadAds call and read by both callbacks to decide whether loading has
     * finished; it is assigned before any request is issued.
     */
    private var adLoader: AdLoader? = null

    fun loadAds(count: Int, onLoadFinished: (List<NativeAd>) -> Unit) {
        val nativeAds = ArrayList<NativeAd>(count)

        // The loader, its listener and the result list are built on each call.
        val handler = Handler(Looper.getMainLooper())

        val adLoadListener = AdLoadListener(handler, this, onLoadFinished, nativeAds)

        adLoader = AdLoader.Builder(this.activity, this.adUnit)
            .forNativeAd { nativeAd -> onNativeAdLoaded(handler, this, nativeAds, onLoadFinished, nativeAd) }
            .withAdListener(adLoadListener)
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build())
            .build()

        // With count 3, three requests go out on the same loader, and the list may end up shorter
        // if some fail or the activity is destroyed.
        repeat (count) {
            adLoader?.loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    private class AdLoadListener(
        private val handler: Handler,
        private val loader: NativeAdLoader,
        private val onLoadFinished: (List<NativeAd>) -> Unit,
        private val nativeAds: ArrayList<NativeAd>
    ) : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            // Dropping any earlier pending check and posting a fresh delayed one means only the
            // latest failure's check runs, and a later success cancels it.
            handler.removeCallbacksAndMessages(null)
            Logger.forest.error("NAD: Native ad failed to load ${adError.message}")

            handler.postDelayed({ retryLoadAds(loader, onLoadFinished, nativeAds) }, 100)
        }

        companion object {
            private fun retryLoadAds(
                loader: NativeAdLoader,
                onLoadFinished: (List<NativeAd>) -> Unit,
                nativeAds: ArrayList<NativeAd>
            ) {
                if (!loader.adLoader!!.isLoading) {
                    onLoadFinished(nativeAds)
                }
            }
        }
    }

    companion object {
        private fun onNativeAdLoaded(
            handler: Handler,
            loader: NativeAdLoader,
            nativeAds: ArrayList<NativeAd>,
            onLoadFinished: (List<NativeAd>) -> Unit,
            nativeAd: NativeAd
        ) {
            Logger.forest.debug("NAD: Native ad loaded")
            handler.removeCallbacksAndMessages(null)

            // A late ad for a destroyed activity is released and not added, and this path skips
            // the callback.
            if (loader.activity.isDestroyed) {
                nativeAd.destroy()
                return
            }

            nativeAds.add(nativeAd)

            if (!loader.adLoader!!.isLoading) {
                onLoadFinished(nativeAds)
            }
        }
    }
}
