package br.com.bellalio.clarofree.modules.reward

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.aa.ads.rv.modules.vpaid.AAVpaidPlayerActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.extensions.openMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app signed in anonymously from the launcher, on its main screen, with the ads SDK set up for the user. */
internal class SignedIn {
    val main: Activity

    init {
        Host.startServer()
        main = Host.launch(Host.anonymousStart())
        AAManager.init(main, "app-key-1")
        Host.settle(1000)
        AAManager.setUserId(main, PreferenceStore.user!!.id)
        Host.settle(1000)
    }

    private fun <T> await(block: suspend () -> T): T {
        var value: T? = null
        CoroutineScope(Dispatchers.Main).launch { value = block() }
        Host.settle(1500)
        return value!!
    }

    /** A media of the zone's campaigns, as the ads SDK hands it to the app. */
    fun media(zone: String, uuid: String): AAMedia = await { AAAdsManager.requestCampaign(main, zone, 10) }
        .campaignResponse!!.campaigns.flatMap { it.mainData.media }.first { it.uuid == uuid }

    fun balance() = await { CFWalletManager.getOrCreate(main).refresh().value }

    /** Opens the media as the challenges list does and returns the intent of the screen it starts. */
    fun open(media: AAMedia): Intent {
        media.openMedia(main, 7)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        return started.intent
    }
}

/** Created, started and shown, with the clock left where it is. */
@Suppress("UNCHECKED_CAST")
internal fun start(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** J16: the media-click router sends each media type to its player, and a rewarded media earns its coins. */
@RunWith(RobolectricTestRunner::class)
class WatchAndRewardTest {

    private fun result(player: Activity): Int {
        assertTrue(player.isFinishing)
        val watch = shadowOf(player).resultIntent.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult
        assertEquals(watch.result.resultCode, shadowOf(player).resultCode)
        return watch.result.resultCode
    }

    @Test
    fun eachMediaTypePlaysInItsPlayerAndTheRewardScreenShowsTheRewardAndRedirects() {
        val app = SignedIn()
        val before = app.balance()

        // Google rewarded: the first config has no ad unit id and is passed over for the fallback.
        val google = app.media("videos", "m-google-1")
        val rewarded = start(app.open(google))
        Host.settle(1000)
        assertEquals("AAGoogleRewardedVideoActivity", rewarded.javaClass.simpleName)
        assertEquals(11, result(rewarded))
        Host.settle(1000)
        assertEquals(before + 5, app.balance())

        // VAST: the tag's 30 s ad plays to its end.
        val vast = start(app.open(app.media("challenges", "m-video-1")))
        Host.settle(2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(11, result(vast))
        Host.settle(1000)
        assertEquals(before + 10, app.balance())

        // VPAID: the page in the web view reports through the "Android" bridge.
        val vpaid = start(app.open(app.media("videos", "m-vpaid-1")))
        val web = shadowOf(vpaid.findViewById<WebView>(R.id.web_view))
        assertTrue(web.lastLoadedUrl.startsWith("file:///android_asset/index.html?vastTagUrl=http"))
        assertTrue(vpaid.assets.open("index.html").reader().readText().contains("onAdComplete"))
        (web.getJavascriptInterface("Android") as AAVpaidPlayerActivity).apply { onAdStarted(); onAdComplete() }
        assertEquals(11, result(vpaid))

        // The reward screen, as the challenges list opens it for a rewarded result.
        val reward = start(CFRewardActivity.createIntent(app.main, google))
        val text = Host.screenText(reward.window.decorView)
        listOf("Parabéns!", "Você ganhou suas moedas.", "Mais desafios", "Apostar").forEach { assertTrue(it, it in text) }
        assertTrue("redirect countdown in $text", text.any { it.toIntOrNull() != null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val redirect = shadowOf(reward).nextStartedActivity
        assertEquals(CFMainActivity::class.java.name, redirect.component!!.className)
        assertEquals("cfree://campanha?tab=0", redirect.getStringExtra("EXTRA_DEEP_LINK_URI"))
    }

    @Test
    fun aVideoBeforeAPollOpensThePollOnceWhenItEnds() {
        val app = SignedIn()
        val vast = start(app.open(app.media("videos", "m-vastsurvey-1")))
        Host.settle(2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(34))
        val started = generateSequence { shadowOf(vast).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(1, started.count { it == AAPollActivity::class.java.name })
    }
}
