package br.com.bellalio.clarofree.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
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
import app.logging.Logger

/**
 * An instance of this class manages an app open ad. It contains methods for loading
 * an app open ad, and for showing the ad.
 */
class CFAppOpenManager(
    private val application: MainApplication,
    private val adUnitId: String
) : DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var isShowingAd = false

    private var currentActivity: Activity? = null

    /**
     * Set in epoch milliseconds on each successful load. A value of 0 means no ad has loaded yet.
     */
    private var loadTime: Long = 0

    /** Create a default ad request. */
    private fun createAdRequest(): AdRequest? {
        return AdRequest.Builder().build()
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private fun isAdLoadedWithin(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // Example: 3 hours after loading, the difference is 10,800,000 ms, which is under 4 ×
        // 3,600,000 = 14,400,000, so this returns true.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Check if ad exists and can be shown. */
    private val isAdAvailable: Boolean
        get() {
            // An ad older than 4 hours counts as unavailable, so the next load fetches a new one.
            return appOpenAd != null && isAdLoadedWithin(4)
        }

    /**
     * Registers for activity callbacks and for process foreground events for as long as this
     * instance lives.
     */
    init {
        this.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Request an ad. */
    fun loadAd() {
        // Do not load ad if there is an unused ad that is still valid.
        if (isAdAvailable) {
            return
        }

        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has successfully loaded.
             *
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                appOpenAd = ad
                // Only a successful load stores the ad and its time. A failure leaves the previous
                // state as it was.
                loadTime = Date().time
            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Logger.forest.error("Error loading App open ad: ${loadAdError.message}")
            }
        }
        val request: AdRequest = createAdRequest() ?: return
        AppOpenAd.load(
            application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!
        )
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null
                        isShowingAd = false

                        // Preloads the next ad right after the current one is dismissed.
                        loadAd()
                    }

                    // The ad is kept and isShowingAd stays false, so the same ad can be tried
                    // again on the next start.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    }

                    override fun onAdShowedFullScreenContent() {
                        // This flag blocks a second show while the ad is on screen.
                        isShowingAd = true
                    }
                }
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            // With no tracked activity, nothing is shown and the ad stays cached.
            currentActivity?.let { appOpenAd!!.show(it) }
        } else {
            // When no valid ad exists, one is fetched for a later foreground.
            loadAd()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // Tracks the latest visible activity as the host for showing the ad.
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    /**
     * A process start means the app has come to the foreground.
     */
    override fun onStart(owner: LifecycleOwner) {
        showAdIfAvailable()
    }
}
