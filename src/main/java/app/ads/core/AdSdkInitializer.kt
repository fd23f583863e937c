/*
 * Starts each ad network SDK the caller enables from one static call, in the fixed order Vungle,
 * AppLovin, IronSource, Audience Network, then AdMob, which always starts. Each network is skipped
 * unless its argument is non-null or true, and every call gets the application context. Results
 * arrive later in SDK callbacks, so the order in which networks finish is not known. Those
 * callbacks only write to the log under the MediationInit tag; the object keeps no state and
 * returns nothing.
 */
package app.ads.core

import android.content.Context
import android.util.Log
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.facebook.ads.AudienceNetworkAds
import com.google.ads.mediation.vungle.VungleInitializer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.ironsource.mediationsdk.IronSource
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.InitializationListener

object AdSdkInitializer {

    // Parâmetros:
    // - vungleAppId: ID do app Vungle (ou null se não usar)
    // - applovinSdkKey: true se for usar AppLovin SDK
    // - ironSourceAppKey: ID do app IronSource (ou null se não usar)
    // - useFacebookSdk: true se for usar Facebook SDK
    @JvmStatic
    fun initializeSdks(context: Context, vungleAppId: String?, applovinSdkKey: Boolean, ironSourceAppKey: String?, useFacebookSdk: Boolean) {
        // 1) Vungle
        vungleAppId?.let { appId ->
            val appContext = context.applicationContext
            // One object implements both Vungle listener interfaces so it can be passed to
            // VungleAds.init, which reports through onSuccess and onError.
            val vungleInitListener = object : VungleInitializer.VungleInitializationListener, InitializationListener {
                override fun onSuccess() {
                    Log.d("MediationInit", "Vungle init success")
                }
                override fun onError(vungleError: VungleError) {
                    // Passing the error as the throwable argument puts its stack trace in the log
                    // as well as the message.
                    Log.e("MediationInit", "Vungle init error: ${vungleError.localizedMessage}", vungleError)
                }

                override fun onInitializeError(adError: AdError) {
                    TODO("Not yet implemented")
                }

                override fun onInitializeSuccess() {
                    TODO("Not yet implemented")
                }
            }
            VungleAds.init(appContext, appId, vungleInitListener)
        }

        // 2) Applovin Sdk
        if (applovinSdkKey) {
            // The configuration handed to the callback is forwarded, but the helper logs only
            // fixed text.
            AppLovinSdk.initializeSdk(context.applicationContext) { config ->
                logAppLovinInitSuccess(config)
            }
        }

        // 3) IronSource
        ironSourceAppKey?.let { appKey ->
            IronSource.init(context.applicationContext, appKey) {
                // Only a completion callback is given here, so a failed IronSource start produces
                // no log line from this code.
                logIronSourceInitSuccess()
            }
        }


        // 4) Facebook/Audience Network
        if (useFacebookSdk) {
            val appContext = context.applicationContext
            // The builder only collects settings and the listener; nothing starts until
            // initialize() is called on it below.
            val config = com.facebook.ads.AudienceNetworkAds.buildInitSettings(appContext)
                .withInitListener { result ->
                    logFacebookInitResult(result)
                }
            config.initialize()
        }

        // 5) AdMob
        MobileAds.initialize(context.applicationContext) { initStatus ->
            logAdMobInitStatus(initStatus)
        }
    }

    // Helpers de log
    private fun logAppLovinInitSuccess(configuration: AppLovinSdkConfiguration) {
        Log.d("MediationInit", "AppLovinSdk init success")
    }

    private fun logIronSourceInitSuccess() {
        Log.d("MediationInit", "IronSource init success")
    }

    private fun logFacebookInitResult(result: AudienceNetworkAds.InitResult) {
        // Success and failure both log at debug level; only the text differs.
        if (result.isSuccess) {
            Log.d("MediationInit", "Facebook init success")
        } else {
            Log.d("MediationInit", "Facebook init failed: ${result.message}")
        }
    }

    /**
     * Writes one log line per adapter in the status map, so an empty map logs nothing.
     */
    private fun logAdMobInitStatus(it: InitializationStatus) {
        val statusMap = it.adapterStatusMap
        for (adapterClass in statusMap.keys) {
            // Each key read from the map's own key set is looked up and cast to AdapterStatus.
            val status = statusMap[adapterClass] as AdapterStatus
            // For example, an adapter with latency 120 ends its line with "Latency: 120".
            // String.format uses the default locale.
            val line = String.format(
                "Adapter name: %s, Description: %s, State: %s, Latency: %d",
                adapterClass,
                status.description,
                status.initializationState,
                status.latency
            )
            Log.d("MediationInit", line)
        }
    }
}
