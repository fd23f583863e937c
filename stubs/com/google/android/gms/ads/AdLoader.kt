// Stand-in for Google Mobile Ads (not served with the API the app calls): the native-ad loader. Each loadAd
// answers once, on the main thread, with a placeholder NativeAd or with the load error.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val context: Context,
    private val adUnitId: String,
    private val onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    private var pending = 0

    val isLoading: Boolean
        get() = pending > 0

    fun loadAd(request: AdRequest) {
        pending++
        AdRequest.answer(context, adUnitId) { error ->
            pending--
            if (error == null) {
                onNativeAdLoaded?.onNativeAdLoaded(NativeAd(adUnitId))
                adListener?.onAdLoaded()
            } else {
                adListener?.onAdFailedToLoad(error)
            }
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAdLoaded = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(context, adUnitId, onNativeAdLoaded, adListener)
    }
}
