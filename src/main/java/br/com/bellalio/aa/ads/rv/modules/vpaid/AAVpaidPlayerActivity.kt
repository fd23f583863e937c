/*
 * Plays a rewarded VPAID or VAST ad in a WebView by loading a bundled HTML page with the ad tag
 * URL as a query parameter, then reacts to the page's JavaScript calls through the "Android"
 * interface. onCreate reads the media, decides whether it is a survey ad and calls loadVastTag,
 * which sets a 10-second timeout that ends the activity with a connection error unless onAdStarted
 * cancels it first. Each JavaScript callback records a tracking event. Completion either finishes
 * with a reward or, for survey ads, opens the poll screen, whose result comes back through
 * onActivityResult. Skipping takes two back presses within 2 seconds.
 */
package br.com.bellalio.aa.ads.rv.modules.vpaid

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import ads.RewardedAdActivity
import core.IdResources
import app.ads.core.LayoutResources
import core.StringResources
import app.ads.core.VastEventTracker
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.aa.ads.rv.util.AAVastTrackingEvents
import java.net.URLEncoder

class AAVpaidPlayerActivity : VastEventTracker() {

    companion object {

        fun start(context: Context, media: AAMedia, requestCode: Int, fragment: Fragment?) {
            val intent = Intent(context, AAVpaidPlayerActivity::class.java)
            RewardedAdActivity.start(intent, context, media, requestCode, fragment)
        }

    }

    /**
     * Lazy, so the lookup runs after setContentView in onCreate; reading it any earlier would find
     * no view.
     */
    private val webView: WebView by lazy { findViewById<WebView>(IdResources.webView) }

    private lateinit var vastAdTag: String

    /**
     * Null until loadVastTag runs; it holds only the startup timeout, so onAdStarted can clear
     * every message on it.
     */
    private var timeoutHandler: Handler? = null

    private var isSurveyAd: Boolean = false

    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true skips
     * the ad.
     */
    private var skipPending: Boolean = false

    private class PosterChromeClient : WebChromeClient() {

        /**
         * Returns a transparent 10x10 bitmap so the WebView shows nothing in place of its default
         * video poster.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        }

    }


    private fun loadVastTag(adTag: String) {
        webView.webChromeClient = PosterChromeClient()
        webView.settings.javaScriptEnabled = true
        // Exposes this activity to page scripts as window.Android; scripts can call only the
        // methods marked @JavascriptInterface.
        webView.addJavascriptInterface(this, "Android")
        // Lets the ad video start without a user tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // Encoding keeps the tag's own ? and & inside the one vastTagUrl parameter, e.g.
        // "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
        webView.loadUrl("file:///android_asset/index.html?vastTagUrl=${URLEncoder.encode(adTag, "utf-8")}")

        timeoutHandler = Handler(Looper.getMainLooper())
        // If onAdStarted does not arrive within 10000 ms, the activity finishes with
        // CONNECTION_ERROR.
        timeoutHandler?.postDelayed(this::reportConnectionError, 10000)
    }

    private fun reportConnectionError() {
        finishWithResult(AAMediaPlayResult.CONNECTION_ERROR)
    }

    @JavascriptInterface
    fun onAdStarted() {
        // JavaScript callbacks run off the main thread, so the timeout is cancelled here and the
        // view change goes through runOnUiThread.
        timeoutHandler?.removeCallbacksAndMessages(null)
        runOnUiThread(this::showWebView)
        trackEvent(AAVastTrackingEvents.START)
    }

    @JavascriptInterface
    fun onAdComplete() {
        trackEvent(AAVastTrackingEvents.COMPLETE)
        // Survey ads give no reward here; the poll screen's result is passed on later in
        // onActivityResult.
        if (isSurveyAd) {
            AAPollActivity.start(context, media, true, requestCode)
        } else {
            finishWithResult(AAMediaPlayResult.REWARDED)
        }
    }

    @JavascriptInterface
    fun onAdSkipped() {
        // Only records the event; the activity stays open.
        trackEvent(AAVastTrackingEvents.SKIPPED)
    }

    @JavascriptInterface
    fun onAdError() {
        trackEvent(AAVastTrackingEvents.ERROR, "VPAID player error coming from JS")
    }

    @JavascriptInterface
    fun onAdImpression() {
        trackEvent(AAVastTrackingEvents.VAST_IMPRESSION)
    }

    @JavascriptInterface
    fun onFirstQuartile() {
        trackEvent(AAVastTrackingEvents.FIRST_QUARTILE)
    }

    @JavascriptInterface
    fun onMidpoint() {
        trackEvent(AAVastTrackingEvents.MIDPOINT)
    }

    @JavascriptInterface
    fun onThirdQuartile() {
        trackEvent(AAVastTrackingEvents.THIRD_QUARTILE)
    }

    /**
     * Passes on the poll screen's AAAdWatchResult as this activity's result; if that extra is
     * missing, it just finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (data?.extras?.getSerializable("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult?)?.let {
            finishWithResult(it.result)
        } ?: finish()
    }

    private fun showWebView() {
        webView.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        if (skipPending) {
            finishWithResult(AAMediaPlayResult.SKIPPED)
        } else {
            skipPending = true
            Toast.makeText(this, getString(StringResources.backPressMessage), Toast.LENGTH_SHORT).show()
            Handler(Looper.getMainLooper()).postDelayed(this::clearSkipPending, 2000)
        }
    }

    private fun clearSkipPending() {
        this.skipPending = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.vpaidPlayer)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.isSurveyAd = media.type == "vpaidSurvey" || media.type == "vastSurvey"

        // The double-bang throws if content or its url is null, so the activity crashes before
        // anything loads.
        vastAdTag = media.content?.url!!
        loadVastTag(vastAdTag)
    }

}
