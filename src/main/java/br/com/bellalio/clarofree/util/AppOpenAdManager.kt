/*
 * Loads and shows one app-open ad each time the app process comes back to the foreground. The init
 * block registers the manager for per-activity callbacks, which track the latest started or
 * resumed activity, and for process lifecycle, whose onStart calls showAdIfAvailable. That method
 * shows the cached ad only if none is already showing and the cached one is under four hours old;
 * otherwise it requests a new one. The load callback, the show callback and loadAd share
 * appOpenAd, loadTime and isShowingAd. Dismissal clears the cache and starts the next load.
 */
package br.com.bellalio.clarofree.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import br.com.bellalio.clarofree.MainApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * Manages aplication open ads.
 */
class AppOpenAdManager(private val application: MainApplication, private val adUnitId: String) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set by the load callback and cleared on dismissal, so it holds at most one ad.
     */
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * Becomes true only in onAdShowedFullScreenContent, so it stays false when showing fails, and
     * that ad stays cached.
     */
    private var isShowingAd = false

    /** Keep track of the current [Activity] that the ad is being shown over. **/
    private var currentActivity: Activity? = null

    /**
     * Epoch milliseconds of the last successful load; it is 0 until the first load.
     */
    private var loadTime: Long = 0

    /**
     * Registering here means that creating the manager is enough to start the show-on-foreground
     * behaviour.
     */
    init {
        this.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private val adRequest: AdRequest?
        get() = AdRequest.Builder().build()

    /**
     * Example: an ad loaded 3 hours ago counts as available, one loaded 5 hours ago does not.
     */
    private val isAdAvailable: Boolean
        get() = appOpenAd != null && wasLoadedWithin(4)

    /**
     * Example with numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms; an ad loaded 3 h ago
     * gives 10,800,000, which is under the limit, so the result is true.
     */
    private fun wasLoadedWithin(numHours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour = DateUtils.HOUR_IN_MILLIS * numHours
        return dateDifference < numMilliSecondsPerHour
    }

    /**
     * Request an ad.
     */
    fun loadAd() {
        // Only a loaded, fresh ad stops the request; a request still in flight does not, so calls
        // made before onAdLoaded each send another load.
        if (isAdAvailable) {
            return
        }
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                appOpenAd = ad
                loadTime = Date().time
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                app.logging.Logger.forest.error("Error loading App open ad: ${adError.message}")
            }
        }
        val adRequest = adRequest ?: return
        // The orientation is fixed to portrait; the callback is stored in the field first and then
        // passed here.
        AppOpenAd.load(application, adUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable() {
        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd && isAdAvailable) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so the isAdAvailable() returns false.
                        appOpenAd = null
                        isShowingAd = false
                        // Preloads the next ad so one is ready at the next return to the
                        // foreground.
                        loadAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) { }

                    override fun onAdShowedFullScreenContent() {
                        isShowingAd = true
                    }
                }
            // Attached before show() so the dismissal and shown events reach this callback.
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            // With no tracked activity nothing is shown, and the ad stays cached for a later call.
            currentActivity?.let { appOpenAd!!.show(it) }
        } else {
            // Also reached while an ad is showing; loadAd then returns early because the cached ad
            // is still fresh.
            loadAd()
        }
    }

    /** ActivityLifecycleCallback methods. **/
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * Cleared so no destroyed activity is kept; showAdIfAvailable shows nothing until another
     * activity starts or resumes.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}

    /**
     * Both onActivityStarted and onActivityResumed set this, so it holds whichever activity most
     * recently reached either state.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    /**
     * Process-level onStart fires when the app as a whole enters the foreground, not for each
     * activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        showAdIfAvailable()
    }
}
