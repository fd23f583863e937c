// Stand-in for Google Mobile Ads (not served with the API the app calls): a native ad. The stand-in's ads are
// plain placeholders that say so; they carry no advertiser's content.
package com.google.android.gms.ads.nativead

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri

class NativeAd internal constructor(val adUnitId: String) {
    val headline: String? = "Espaço de anúncio"
    val body: String? = "Anúncio de demonstração, sem conteúdo pago."
    val callToAction: String? = "Saiba mais"
    val advertiser: String? = null
    val icon: Image? = Image(ColorDrawable(Color.rgb(0xDA, 0x29, 0x1C)))
    val images: List<Image> = listOf(Image(ColorDrawable(Color.LTGRAY)))
    var isDestroyed = false
        private set

    class Image(val drawable: Drawable?, val uri: Uri? = null)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    fun destroy() {
        isDestroyed = true
    }
}
