package br.com.bellalio.clarofree.modules.widget.custom.outbrain

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import br.com.bellalio.clarofree.util.extensions.openUriOrSnackbar

/**
 * Keeps the widget page in its WebView and opens the recommendation the user taps outside it, as the
 * other web ad views do; a snackbar tells when nothing can open it.
 */
class OutbrainWebViewClient(private val adView: CFOutbrainAdView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The page itself comes from loadDataWithBaseURL, so a main-frame navigation is a tap.
        if (request?.isForMainFrame != true) return false
        request.url.openUriOrSnackbar(adView.context, adView)
        return true
    }
}
