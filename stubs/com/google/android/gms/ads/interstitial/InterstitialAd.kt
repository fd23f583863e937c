// Stand-in for Google Mobile Ads (not served with the API the app calls): interstitial ads.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class InterstitialAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {

    fun show(activity: Activity) = present()

    companion object {
        // Ignores the request argument, unlike the Google Mobile Ads SDK, which sends its
        // targeting and extras when loading.
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            AdRequest.answer(context, adUnitId) { error ->
                if (error == null) callback.onAdLoaded(InterstitialAd(adUnitId)) else callback.onAdFailedToLoad(error)
            }
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
