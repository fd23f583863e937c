/*
 * Native ad slot that inflates a layout into itself and switches between a progress view, the
 * filled ad, and being hidden. The layout id comes from the android:layout attribute at
 * construction, with the small layout as the fallback. The child views are then found by fixed
 * ids, so a layout used here needs every one of them except the optional image. A loaded ad is
 * copied into the text and image views and registered with the NativeAdView before it is shown.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Espaço de anúncio nativo. O layout vem de android:layout (padrão: o pequeno); mostra o progresso enquanto
 * carrega, o anúncio quando carregado e some quando falha.
 */
class CFNativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * getAttributeResourceValue returns the default 0 when the attribute is absent, so 0 falls
     * back to the small layout.
     */
    private val adLayout = attrs?.getAttributeResourceValue(ANDROID_NS, "layout", 0)
        ?.takeIf { it != 0 } ?: R.layout.view_cf_native_ad_small

    init {
        inflate(context, adLayout, this)
    }

    /**
     * These lookups only work because property initializers and init blocks run in declaration
     * order; placed above the init block, they would run before anything is inflated.
     */
    private val loading: View = findViewById(R.id.cf_native_ad_loading)
    private val adView: NativeAdView = findViewById(R.id.cf_native_ad_content)
    private val headline: TextView = findViewById(R.id.cf_native_ad_headline)
    private val body: TextView = findViewById(R.id.cf_native_ad_body)
    private val icon: ImageView = findViewById(R.id.cf_native_ad_icon)
    private val image: ImageView? = findViewById(R.id.cf_native_ad_image)
    private val callToAction: Button = findViewById(R.id.cf_native_ad_call_to_action)

    fun bind(ad: CFNativeAd) = setNativeAd(ad)

    fun setNativeAd(ad: CFNativeAd) {
        when (ad) {
            is CFNativeAd.Loading -> show(loading = true)
            is CFNativeAd.Failed -> visibility = GONE
            is CFNativeAd.Loaded -> setNativeAd(ad.ad)
        }
    }

    fun setNativeAd(ad: NativeAd) {
        headline.text = ad.headline
        body.text = ad.body
        callToAction.text = ad.callToAction
        icon.setImageDrawable(ad.icon?.drawable)
        image?.setImageDrawable(ad.images.firstOrNull()?.drawable)
        adView.headlineView = headline
        adView.bodyView = body
        adView.iconView = icon
        adView.imageView = image
        adView.callToActionView = callToAction
        adView.setNativeAd(ad)
        show(loading = false)
    }

    private fun show(loading: Boolean) {
        visibility = VISIBLE
        this.loading.visibility = if (loading) VISIBLE else GONE
        adView.visibility = if (loading) GONE else VISIBLE
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
