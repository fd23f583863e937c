// Stand-in for Google Mobile Ads (not served with the API the app calls): app-open ads.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class AppOpenAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    fun show(activity: Activity) = present()

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1
        const val APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2

        /**
         * The request argument is ignored here, whereas the Google Mobile Ads SDK sends its
         * targeting and extras with the ad request.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) {
            AdRequest.answer(context, adUnitId) { error ->
                if (error == null) callback.onAdLoaded(AppOpenAd(adUnitId)) else callback.onAdFailedToLoad(error)
            }
        }
    }
}
