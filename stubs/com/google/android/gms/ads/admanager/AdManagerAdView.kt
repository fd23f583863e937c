// Stand-in for Google Mobile Ads (not served with the API the app calls): the banner view. A filled load shows
// a plain placeholder marked "Anúncio" at the banner's size; a failed one leaves the view empty.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var adSizes: List<AdSize> = emptyList()
        private set
    private var destroyed = false

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = sizes.toList()
    }

    fun loadAd(request: AdManagerAdRequest) {
        AdRequest.answer(context, adUnitId) { error ->
            if (destroyed) return@answer
            removeAllViews()
            if (error != null) {
                adListener?.onAdFailedToLoad(error)
                return@answer
            }
            val height = ((adSizes.firstOrNull()?.height ?: 50) * resources.displayMetrics.density).toInt()
            addView(TextView(context).apply {
                text = "Anúncio"
                gravity = Gravity.CENTER
                setTextColor(Color.DKGRAY)
                setBackgroundColor(Color.LTGRAY)
            }, LayoutParams(LayoutParams.MATCH_PARENT, height))
            adListener?.onAdLoaded()
            adListener?.onAdImpression()
        }
    }

    fun destroy() {
        destroyed = true
        removeAllViews()
    }
}
