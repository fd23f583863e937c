/*
 * A WebView that shows an ad only after a remote check succeeds, and stays invisible until its
 * content has a measurable height. The constructor reads two ids from XML attributes, configures
 * the view, and calls start if both ids are present. start can also be called directly. It runs a
 * fetch on the main context, then either loads an HTML page that embeds the ids or hides the view.
 * After the page finishes, a layout listener measures the first body child. A positive height
 * resizes the view, shows it and removes the listener, and every link tap goes to a custom tab.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.haroldadmin.cnradapter.NetworkResponse
import java.net.HttpURLConnection
import app.network.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.ConsentService
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible
import timber.log.Timber

class CFLinxWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    private val contextProvider = CFCoroutineContextProvider()
    private val clientId: String?
    private val adUnitId: String?

    private val heightScript: String = """(function () {
var divChild = document.body.firstElementChild
var clientHeight = divChild.clientHeight
return clientHeight
})()"""

    /**
     * Handle for the fetch launched by start, cancelled in onDetachedFromWindow.
     */
    private var job: Job? = null

    /**
     * The API service is built on first access, which happens inside the coroutine in start.
     */
    private val serviceLazy = lazy { ApiClient.getApiService(context) }
    private val service: ConsentService by serviceLazy

    private fun openCustomTab(uri: Uri) {
        Analytics.logEvent(context, "linx_sc_clicked")
        // Failures to launch the tab are logged and dropped, so a tap never crashes the view.
        try {
            CustomTabsIntent.Builder()
                .build()
                .launchUrl(context, uri)
        } catch (e: Exception) {
            Timber.e("Error to open ad in custom tab: %s", e.message)
        }
    }

    /**
     * Acts only while the view is laid out with a nonzero height and is still INVISIBLE, so it
     * stops mattering once the ad is shown.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (v.height > 0 && v.visibility == View.INVISIBLE) {
            evaluateJavascript(heightScript) { onHeightResult(v, it) }
        }
    }

    private fun onHeightResult(view: View, result: String?) {
        // The script result arrives as a string: "250" gives 250, while "null" or a non-integer
        // gives 0 and leaves the view hidden with the listener still registered for a later layout
        // pass.
        val height = result?.toIntOrNull() ?: 0
        if (height > 0 && view.visibility == View.INVISIBLE) {
            Timber.d("WebView Ads Height: %s", result)
            // The cast requires the parent to supply MarginLayoutParams.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = params
            view.setVisible()
            // Removing the listener makes the resize, the visibility change and the show event
            // happen once per load.
            view.removeOnLayoutChangeListener(layoutChangeListener)
            Analytics.logEvent(context, "linx_sc_show")
        }
    }

    private fun loadAd(clientId: String, adUnitId: String) {
        Timber.d("Loading webview with adUnitId: $adUnitId and clientId: $clientId")
        // The ad unit id becomes a div attribute and the client id is set on a window object read
        // by the external script; the base URL sets the page origin.
        loadDataWithBaseURL(
            "https://app.example",
            "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,shrink-to-fit=no\"></head><body><div pads-ad-unit-id=\"" + adUnitId + "\"></div><script>!function(t,e){var c=document.createElement(\"script\");c.setAttribute(\"type\",\"text/javascript\"),c.setAttribute(\"src\",\"https://static.percycle.com/sa.js\"),c.setAttribute(\"data-percycle\",!0),document.body.appendChild(c),t.adsbysuperads={clientId:\"" + clientId + "\"}}(window)</script></body></html>",
            "text/html",
            "UTF-8",
            null
        )
    }

    private fun configureWebView() {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The listener is added only after the page finishes, so the height script
                // measures content that has already loaded.
                addOnLayoutChangeListener(layoutChangeListener)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Timber.d("Webview shouldOverrideUrlLoading: view = ${view?.url}, request = ${request?.url}, original: ${view?.originalUrl}")
                request?.url?.let { openCustomTab(it) }
                // Returning true keeps every navigation out of this WebView; a request without a
                // URL is simply dropped.
                return true
            }
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CFCarouselWebView)
        // Styleable indexes: 1 holds the client id, 0 the ad unit id
        clientId = typedArray.getString(1)
        adUnitId = typedArray.getString(0)
        typedArray.recycle()

        configureWebView()

        // The attributes are optional, and without them nothing loads until start is called.
        if (!clientId.isNullOrEmpty() && !adUnitId.isNullOrEmpty()) {
            start(clientId, adUnitId)
        }
    }

    fun start(clientId: String, adUnitId: String) {
        if (clientId.isNotEmpty() && adUnitId.isNotEmpty()) {
            Analytics.logEvent(context, "linx_sc_req")

            // The scope is created here and only the job is kept, so cancelling that job is the
            // only way to stop the fetch.
            job = CoroutineScope(contextProvider.mainContext).launch {
                val response = service.fetch()
                // Only a 204 answer loads the ad; anything else hides the view
                if (response is NetworkResponse.ServerError<*> && response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                    loadAd(clientId, adUnitId)
                } else {
                    Analytics.logEvent(context, "linx_sc_no_data")
                    this@CFLinxWebView.setGone()
                }
            }
        } else {
            // Empty ids hide the view at once, without sending any request.
            setGone()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops a pending fetch from calling loadAd or setGone after detach.
        job?.cancel()
        removeOnLayoutChangeListener(layoutChangeListener)
        super.onDetachedFromWindow()
    }
}
