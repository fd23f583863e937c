/*
 * Embeds a WebView that hosts a remote ad widget script and resizes this view to match the
 * widget's rendered height. The init block builds the WebView and registers this view as a
 * JavaScript bridge named "Android". loadAd must then be called to observe a lifecycle and load an
 * inline page whose scripts call onHeightChanged on each resize and onAdLoaded once the widget
 * reports it has rendered. Bridge methods run on a WebView background thread, so both post their
 * work to the main looper.
 */
package br.com.bellalio.clarofree.modules.widget.custom.outbrain

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import br.com.bellalio.clarofree.util.extensions.dpToPx
import app.logging.Logger

class CFOutbrainAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    LifecycleEventObserver {

    private var webView: WebView? = null
    private var adLoadedListener: OnAdLoadedListener? = null

    init {
        // If anything here throws, the error is logged and the whole view is hidden; if the
        // WebView constructor itself failed, webView stays null and every later webView?. call is
        // skipped.
        try {
            webView = WebView(context)
            webView?.let {
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                with(it.settings) {
                    javaScriptEnabled = true
                    useWideViewPort = true
                    databaseEnabled = true
                    domStorageEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                }
                // The bridge name must match the global the page scripts call and the name removed
                // on ON_DESTROY.
                it.addJavascriptInterface(this, "Android")
                it.webViewClient = OutbrainWebViewClient(this)
            }
        } catch (e: Exception) {
            Logger.forest.logThrowableWithMessage(e, "Failed to start view")
            visibility = GONE
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // On destroy, loading stops and the bridge is detached so the page can no longer call
            // into this view.
            Lifecycle.Event.ON_DESTROY -> {
                webView?.stopLoading()
                webView?.removeJavascriptInterface("Android")
            }

            else -> {}
        }
    }

    fun loadAd(
        lifecycleOwner: LifecycleOwner,
        baseUrl: String,
        widgetId: String,
        installationKey: String,
        defaultHeight: Float,
        isDebug: Boolean = false,
        listener: OnAdLoadedListener? = null
    ) {
        // The listener is kept until replaced by a later call, and it is invoked on the main
        // thread.
        adLoadedListener = listener
        lifecycleOwner.lifecycle.addObserver(this)

        // Debug mode enables remote inspection of every WebView in the process and clears all
        // cookies and the cache, so each load starts without stored state.
        if (isDebug) {
            try {
                WebView.setWebContentsDebuggingEnabled(true)
            } catch (e: Exception) {
                Logger.forest.logThrowableWithMessage(e, "Failed to enable WebView debug")
            }
            CookieManager.getInstance().removeAllCookies(null)
            webView?.clearCache(true)
        }

        // baseUrl is both the page origin and the widget's content URL; the ResizeObserver reports
        // the container's offsetHeight, and the widgetRendered handler is registered only for this
        // widgetId.
        webView?.loadDataWithBaseURL(
            baseUrl,
            """<html><head><meta name="viewport" content="width=device-width, initial-scale=1, shrink-to-fit=no"></head><body style="margin:0;padding:0;"><div id="OUTBRAIN"><div class="OUTBRAIN" data-ob-contentUrl="$baseUrl" data-widget-id="$widgetId" data-ob-installation-key="$installationKey"></div></div><script type="text/javascript" async="async" src="https://widgets.outbrain.com/outbrain.js"></script><script>(function(element){(new ResizeObserver(function(){Android.onHeightChanged(element.offsetHeight);})).observe(element);})(document.getElementById("OUTBRAIN"));</script><script>window.OBREvents=window.OBREvents||[],OBREvents.push({event:"widgetRendered",widgetId:["$widgetId"],func:function(e){Android.onAdLoaded()}});</script></body></html>""",
            "text/html",
            "UTF-8",
            null
        )
    }

    @JavascriptInterface
    fun onAdLoaded() {
        Handler(Looper.getMainLooper()).post { adLoadedListener?.onAdLoaded() }
    }

    @JavascriptInterface
    fun onHeightChanged(height: Float) {
        // Zero or negative heights are ignored, so an empty container never collapses the view.
        if (height <= 0) return
        Handler(Looper.getMainLooper()).post {
            // The reported CSS height is converted with dpToPx and truncated; if no layoutParams
            // exist yet, only requestLayout runs.
            layoutParams?.height = height.dpToPx(context).toInt()
            requestLayout()
        }
    }

    interface OnAdLoadedListener {
        fun onAdLoaded()
    }

    companion object
}
