/*
 * Renders an ad banner in a WebView by loading an inline HTML page that pulls in a remote ad
 * script. load starts a coroutine that polls the page once per second for a loaded flag. The page
 * can also report readiness directly through the "Android" JavaScript bridge. Either path ends in
 * onAdLoaded, which cancels the poll. If the poll runs to completion without being cancelled, the
 * listener gets onAdFailed. Link clicks are never followed inside the view; they open an external
 * activity instead. The lifecycle callback tears down the bridge on destroy.
 */
package br.com.bellalio.clarofree.modules.widget.custom.intellifi

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import br.com.bellalio.clarofree.R
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import app.logging.Logger

/*
 * View to render InteliFi advertising banner.
 */

@SuppressLint("ViewConstructor")
class CFIntellifiWebAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : WebView(context, attrs), LifecycleEventObserver {

    /**
     * This holds the current polling job. It is replaced on each load, and it is cancelled once
     * the ad is seen as loaded.
     */
    private var loadJob: Job? = null
    private var listener: AdListener? = null

    init {
        val webSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // The page can call the @JavascriptInterface methods of this view, which means only
        // onAdLoaded, under the name "Android".
        addJavascriptInterface(this, "Android")
        webViewClient = object : WebViewClient() {
            // This returns true for every request, including a null one, so the WebView never
            // navigates itself. The page's redirect function ends up here and is handed to an
            // ACTION_VIEW intent.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                val uri = request?.url
                uri?.run {

                    val context = context
                    try {
                        // The click is reported before the activity starts, so onAdClicked fires
                        // even when no app can handle the URI and the toast is shown.
                        listener?.onAdClicked()
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                uri,
                            )
                        )

                    } catch (e: Exception) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.generic_activity_not_found),
                            Toast.LENGTH_LONG,
                        )
                            .show()
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.forest.debug("Console: on page finished $url")
            }
        }
    }

    /**
     * On destroy, loading stops and the bridge is removed, so the page can no longer call
     * onAdLoaded.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                stopLoading()
                removeJavascriptInterface("Android")
            }

            else -> {}
        }
    }

    fun load(
        lifecycleOwner: LifecycleOwner,
        baseUrl: String,
        timeout: Int = 5,
        debug: Boolean = false,
        listener: AdListener? = null,
    ) {

        // Cancelling a previous poll ends it with a cancellation, so its handler does not report a
        // failure for the superseded load.
        loadJob?.cancel()
        this.listener = listener
        loadJob = lifecycleOwner.lifecycleScope.launch {
            // With the default timeout of 5, the page is checked about five times, one second
            // apart. If it is never seen as loaded, the job completes normally after about 5 s.
            repeat(timeout) {
                checkAdLoaded()
                delay(1000L)
            }
        }.apply {
            invokeOnCompletion {
                // A normal finish gives a null cause, which passes this check and reports failure.
                // Cancellation by onAdLoaded, by a new load, or by the lifecycle scope ending is
                // skipped.
                if (it !is CancellationException) {
                    Logger.forest.debug("Checking completed with error")
                    this@CFIntellifiWebAdView.listener?.onAdFailed()
                }
            }
        }

        // Turning on content debugging is process-wide. Clearing cookies and the cache forces the
        // ad to be fetched fresh.
        if (debug) {
            WebView.setWebContentsDebuggingEnabled(true)
            CookieManager.getInstance().removeAllCookies(null)
            this.clearCache(true)
        }

        // The base URL gives the inline page an origin, which is used when resolving the script's
        // requests and cookies.
        loadDataWithBaseURL(
            /* baseUrl = */
            baseUrl,
            /* data = */
            "<!DOCTYPE html><html lang=\"en\"> <head> <meta charset=\"UTF-8\"/> <title>InteliFi - Test Banner Ad</title> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\"/> <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\"/> </head> <body> <script type=\"text/javascript\">function WiFiAdsDoRedirect(url){window.location=url;}</script> <script type=\"text/javascript\" async src=\"https://ads.inteli.fi/ad?hid=YOUR_INTELIFI_HID\"></script> </body></html>",
            /* mimeType = */
            "text/html",
            /* encoding = */
            "UTF-8",
            /* historyUrl = */
            null
        )
    }

    /*
     * Exposed to JavaScript through the "Android" interface and also
     * called by the polling check once the ad is reported as loaded.
     */
    @JavascriptInterface
    fun onAdLoaded() {

        // Cancelling with a CancellationException makes the completion handler in load skip
        // onAdFailed.
        loadJob?.cancel(CancellationException())

        // Bridge calls arrive off the main thread, so the listener is posted to the main looper to
        // keep its callback on the UI thread.
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded() }
    }

    private fun checkAdLoaded() {
        // evaluateJavascript returns the result JSON-encoded, so a boolean true arrives as the
        // string "true". Any other value, or an undefined variable, leaves the poll running.
        evaluateJavascript(
            "(function() { return intelifiAd })();"
        ) { result ->
            if (result == "true") onAdLoaded()
        }
    }

    interface AdListener {
        fun onAdLoaded()
        fun onAdFailed()
        fun onAdClicked()
    }
}
