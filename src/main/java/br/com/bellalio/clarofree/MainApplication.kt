package br.com.bellalio.clarofree

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import br.com.bellalio.clarofree.util.AppOpenAdManager
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.fennolor.ipfyandroid.Ipfy
import com.fennolor.ipfyandroid.IpfyClass
import com.orhanobut.hawk.Hawk
import io.privonor.sdk.Privonor
import app.elronex.ElronexInitializer
import app.logging.LogcatTree
import app.logging.Logger
import br.com.bellalio.aa.AAManager

class MainApplication : Application() {
    var appOpenAdManager: AppOpenAdManager? = null
        private set

    override fun onCreate() {
        super.onCreate()

        // In the Privonor process all setup is skipped, so sInstance stays uninitialized there and
        // reading it throws.
        if (Privonor.isPrivonorProcess()) return

        // Night mode is forced off for the whole app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Assigned before the init steps so that code reached from them can already read it.
        sInstance = this

        initStartup()

        initHawk()

        initAppOpenAd()

        initIpfy()

        initAppServices()
    }

    private fun initAppOpenAd() {
        val remoteAppOpenAd = CFFirebaseRemoteConfigWrapper.appOpenAdControl

        if (remoteAppOpenAd.enabled) {
            // Without a connection the offline ad unit is preferred when one is configured
            val adUnitId = when {
                !CFConnectivityHelper(this).isConnected() -> {
                    val adUnitIdOffline = remoteAppOpenAd.adUnitIdOffline

                    if (adUnitIdOffline.isNullOrEmpty())
                        remoteAppOpenAd.adUnitId
                    else
                        adUnitIdOffline
                }
                else -> remoteAppOpenAd.adUnitId
            }

            // A null ad unit leaves appOpenAdManager null and no ad is loaded.
            adUnitId?.let {
                appOpenAdManager = AppOpenAdManager(this, it).also {
                    it.loadAd()
                }
            }
        }
    }

    private fun initHawk() {
        Hawk.init(this).build()
    }

    private fun initStartup() {
        Logger.plant(LogcatTree())
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
    }

    private fun initIpfy() {
        val publicIPInstance = Ipfy

        publicIPInstance.init(this, IpfyClass.IPv4)
    }

    private fun initAppServices() {
        ElronexInitializer.initialize(this)
        AAManager.init(this, getString(R.string.artemis_ads_app_key))
    }

    companion object {
        /**
         * Only valid after onCreate has run outside the Privonor process.
         */
        lateinit var sInstance: MainApplication
            private set

        fun getInstance(): MainApplication = sInstance
    }
}
