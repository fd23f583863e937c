/*
 * Checks that the running application shows its in-app ads only as its remote configuration
 * allows: a native ad on the home tab, an app-open ad on start, and a challenge-list interstitial
 * limited per day. Each test writes a JSON control into the remote_config shared preferences, asks
 * CFFirebaseRemoteConfigWrapper to fetch it, and then drives the app's own entry points.
 * FullScreenAd.presented is a companion list that any earlier show also fills, so the full-screen
 * tests clear it before they check it.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.MainApplication
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.hub.challenge.CFChallengePresenter
import br.com.bellalio.clarofree.modules.main.hub.challenge.ChallengeView
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CFInterstitialAdHelper
import com.google.android.gms.ads.FullScreenAd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** J33: the in-app ads of the running app follow their remote-config controls. */
@RunWith(RobolectricTestRunner::class)
class InAppAdsTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun server() = Host.startServer()

    /** What the remote config's console would publish, fetched and activated as the app does. */
    private fun publish(key: String, json: String) {
        // commit writes synchronously, unlike apply, so the fetch on the next line already sees
        // the new value.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString(key, json).commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        Host.settle(300)
    }

    @Test
    fun theHomeTabFillsItsNativeAdSlotWhenRemoteConfigEnablesIt() {
        publish("home_native_ad_control", """{"enabled": true, "type": "MEDIUM", "adUnitId": "home-native", "adPositions": [0]}""")
        // The main screen opens for an anonymous session, and runBlocking waits for the login to
        // finish before the launch.
        runBlocking { CFSessionManager.getInstance(app).loginAnonymous() }
        val main = Host.launch(Intent(app, CFMainActivity::class.java)) as AppCompatActivity
        // The daily mission, when it opens over home at the start, is closed first.
        main.supportFragmentManager.popBackStackImmediate()
        Host.settle()
        val headline = main.findViewById<TextView>(R.id.cf_native_ad_headline)
        assertTrue(headline.isShown)
        assertEquals("Espaço de anúncio", headline.text.toString())
    }

    @Test
    fun theAppOpenAdShowsOnStartOnlyWhenRemoteConfigEnablesIt() {
        FullScreenAd.presented.clear()
        // Calling onCreate directly reruns the application's start-up. With no app_open control
        // published yet, appOpenAdManager stays null.
        app.onCreate()
        assertNull(app.appOpenAdManager)

        publish("app_open_ad_control", """{"enabled": true, "adUnitId": "app-open"}""")
        // This second start-up, after the control is enabled, is the one expected to create the
        // manager.
        app.onCreate()
        Host.settle(500)
        Host.launch()
        // Robolectric starts no content providers, so nothing attaches ProcessLifecycleOwner: the
        // test brings the process to the foreground as that owner would.
        app.appOpenAdManager!!.onStart(ProcessLifecycleOwner.get())
        Host.settle(500)
        // A single entry naming the configured unit means the ad was shown exactly once.
        assertEquals(listOf("app-open"), FullScreenAd.presented)
    }

    @Test
    fun theChallengeListInterstitialStopsAtItsDailyViewLimit() {
        publish("challenge_list_interstitial_ad_control", """{"enabled": true, "adUnitId": "challenge-list", "maxViewsPerDay": 1}""")
        val loaders = mutableListOf<CFInterstitialAdHelper.Loader>()
        // The proxy implements ChallengeView by recording the Loader passed to each
        // showInterstitial call and returning null for every method.
        val list = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChallengeView::class.java)) { _, method, args ->
            if (method.name == "showInterstitial") loaders += args[0] as CFInterstitialAdHelper.Loader
            null
        } as ChallengeView
        val presenter = CFChallengePresenter(list)
        FullScreenAd.presented.clear()

        presenter.showInterstitialIfAllowed()
        // The first check must have asked the view to show. Its loader is then run against a
        // set-up activity, with null as the second argument.
        loaders.single().load(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        Host.settle(500)
        presenter.showInterstitialIfAllowed()
        // With maxViewsPerDay at 1 and one view already made, the second check asks for no loader,
        // so the list still holds one entry.
        assertEquals(1, loaders.size)
        assertEquals(listOf("challenge-list"), FullScreenAd.presented)
    }
}
