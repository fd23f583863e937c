/*
 * Robolectric tests of the ads SDK against a local test server started before each test. One test
 * checks the stored config and an anonymous login, then follows a banner view through its image
 * loading, a lone success callback, a recorded impression, and a click that opens the campaign
 * link and records a click event. The other test checks that the connectivity probe passes while
 * the server runs and fails after it stops, and that a zone nobody serves reports an error.
 */
package br.com.bellalio.aa

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import ads.storage.AppStorage
import br.com.bellalio.aa.ads.core.util.AAConnectivityCheckHelper
import br.com.bellalio.aa.ads.modules.widget.ArtemisAdsView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class AdsSdkTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Runs before every test, so each test starts with the server running and the SDK started.
        Host.startServer()
        Host.startAdsSdk()
    }

    @Test
    fun theSdkTakesItsConfigAndTheBannerShowsItsZoneReportsItsImpressionAndOpensItsLink() {
        assertTrue(AAManager.isInitialized())
        assertEquals("app-key-1", AppStorage.getConfig(app)?.artemisAdsAppId)
        // The anonymous login provides the userId that the tracked events and the opened link are
        // later checked against.
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        Host.settle(1500)

        // Keeps the listener callbacks in order, so the test can check that only success fired
        // before the click and click after it.
        val heard = mutableListOf<String>()
        val attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.zone, "banner").build()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = ArtemisAdsView(screen, attributes).apply {
            setSuccessListener(object : ArtemisAdsView.SuccessListener { override fun onSuccess() { heard += "success" } })
            setClickListener(object : ArtemisAdsView.ClickListener { override fun onClick() { heard += "click" } })
            setErrorListener(object : ArtemisAdsView.ErrorListener { override fun onError() { heard += "error" } })
        }
        Host.settle(3000)
        val image = banner.findViewById<ImageView>(R.id.artemis_ads_image)
        assertNotNull(image.drawable)
        assertEquals(listOf("success"), heard)
        val user = AppStorage.getUserData(app)!!.userId
        // The recorded event string encodes the campaign, user and media ids as c=, u= and m=.
        assertTrue(BackendStandIn.recordedEvents.contains("tracker impression c=c-banner u=$user m=m-banner-1"))

        image.performClick()
        Host.settle(1000)
        assertEquals(listOf("success", "click"), heard)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The opened link carries the user and campaign ids as query parameters.
        assertEquals("https://www.example.com/oferta?userId=$user&campaignId=c-banner", opened.dataString)
        assertTrue(BackendStandIn.recordedEvents.any { it.startsWith("tracker click c=c-banner u=$user") })
    }

    @Test
    fun theConnectivityCheckAsksThisMachineAndAZoneNobodyServesReportsAnError() {
        assertTrue(runBlocking { AAConnectivityCheckHelper.checkConnectivity(app) })

        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        Host.settle(1500)
        var failed = false
        // Built on the application context with no activity, since only its error callback is
        // checked.
        ArtemisAdsView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.zone, "unknown").build())
            .setErrorListener(object : ArtemisAdsView.ErrorListener { override fun onError() { failed = true } })
        Host.settle(2000)
        assertTrue(failed)

        // Stopping the server last makes the same probe fail, which shows the first result came
        // from the server answering.
        BackendStandIn.stop()
        assertFalse(runBlocking { AAConnectivityCheckHelper.checkConnectivity(app) })
    }
}
