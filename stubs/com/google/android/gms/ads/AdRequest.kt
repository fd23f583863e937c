// Stand-in for Google Mobile Ads (play-services-ads): no served version has the API the app calls (the 25.x
// classes sit in play-services-ads-api, which is not served; 19.x lacks nativead, AdManager and the load()
// forms). Only the members the app calls. Ads are plain local placeholders, not paid content: a load fills
// when the device reports a network connection and fails with ERROR_CODE_NETWORK_ERROR when it does not,
// so both the app's success and failure paths run. Callbacks arrive later on the main thread, as with the SDK.
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

open class AdRequest protected constructor(val networkExtras: Map<Class<*>, Bundle>) {

    open class Builder {
        protected val extras = LinkedHashMap<Class<*>, Bundle>()

        open fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder =
            apply { extras[adapterClass] = networkExtras }

        open fun build() = AdRequest(extras.toMap())
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_CODE_MEDIATION_NO_FILL = 9
        internal const val DOMAIN = "com.google.android.gms.ads"

        private val main by lazy { Handler(Looper.getMainLooper()) }

        /** Answers a load on the main thread: null when it fills, else the error. */
        internal fun answer(context: Context, adUnitId: String?, then: (LoadAdError?) -> Unit) {
            val error = when {
                adUnitId.isNullOrBlank() -> LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", DOMAIN)
                !isOnline(context) -> LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error", DOMAIN)
                else -> null
            }
            main.post { then(error) }
        }

        internal fun post(action: () -> Unit) {
            main.post(action)
        }

        @Suppress("DEPRECATION")
        private fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

/** Base of the stand-in's full-screen ads: a show reports shown, impression and dismissal, once. */
abstract class FullScreenAd internal constructor(val adUnitId: String) {
    companion object {
        /** The ad units of the full-screen ads shown so far, in order, as the person saw them. */
        val presented = mutableListOf<String>()
    }

    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    protected fun present(onShown: () -> Unit = {}) {
        val callback = fullScreenContentCallback
        if (shown) {
            AdRequest.post { callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", AdRequest.DOMAIN)) }
            return
        }
        shown = true
        presented += adUnitId
        AdRequest.post {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            onShown()
            callback?.onAdDismissedFullScreenContent()
        }
    }
}
