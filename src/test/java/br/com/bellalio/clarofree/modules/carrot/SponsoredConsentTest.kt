/*
 * Follows the consent flow of a sponsored mission from its app detail screen, with an anonymous
 * session made before each test. consentFromDetail builds a detail for one sponsored mission,
 * clicks its button, and returns both the detail and the intent it started, so a result can later
 * be fed back. One test takes the accepted path and then repeats it to see the grant skipped. The
 * other stops the server so the grant fails, and checks the 4040 result.
 */
package br.com.bellalio.clarofree.modules.carrot

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ViewFlipper
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFAppMission
import br.com.bellalio.clarofree.modules.carrot.consent.CFConsentActivity
import br.com.bellalio.clarofree.modules.main.hub.app.detail.CFAppDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

/** J20: the consent a sponsored mission asks for, opened from the mission's detail. */
@RunWith(RobolectricTestRunner::class)
class SponsoredConsentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both outcomes end by opening this attribution URL, so each test compares the opened data
     * with it.
     */
    private val url = "https://www.example.com/palavras"

    @Before
    fun signIn() {
        Host.startServer()
        // The login result is asserted here, so a server problem fails the test at this point and
        // not in the middle of the flow.
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
    }

    /** The detail of an app whose only mission is sponsored, and the consent screen its button opens. */
    private fun consentFromDetail(): Pair<Activity, Intent> {
        val mission = CFAppMission(9002, "Chegue ao nível 5", prize = 40, available = true, sponsored = true)
        // The mission is available and sponsored with prize 40, and it is the app's only mission,
        // so the detail button acts on it.
        val detail = Host.launch(CFAppDetailActivity.createIntent(app, CFApp(501, "Jogo de Palavras", attributionUrl = url, missions = listOf(mission))))
        detail.findViewById<View>(R.id.app_detail_button).performClick()
        // The detail is returned as well, because the refusal test delivers the consent result
        // back to it.
        return detail to shadowOf(detail).nextStartedActivity
    }

    private fun confirm(consent: Activity) {
        consent.findViewById<CheckBox>(R.id.activity_claro_consent_checkbox).isChecked = true
        consent.findViewById<View>(R.id.activity_claro_consent_button).performClick()
    }

    @Test
    fun theTickEnablesConfirmWhichGrantsThePackageAndOpensTheMissionAfterTheDelay() {
        val consent = Host.launch(consentFromDetail().second)
        val button = consent.findViewById<View>(R.id.activity_claro_consent_button)
        // Confirm stays disabled until the checkbox is ticked.
        assertFalse(button.isEnabled)
        consent.findViewById<CheckBox>(R.id.activity_claro_consent_checkbox).isChecked = true
        assertTrue(button.isEnabled)

        button.performClick()
        // Confirming switches the flipper to its child at index 1.
        assertEquals(1, consent.findViewById<ViewFlipper>(R.id.activity_claro_consent_view_flipper).displayedChild)
        // The grant is answered at once; the mission opens only after the configured 3 s.
        Host.settle(1500)
        assertFalse(consent.isFinishing)
        // Together with the 1500 above, this passes the 3 s wait, so only now does the screen
        // finish and start a view of the URL.
        Host.settle(3000)
        assertTrue(consent.isFinishing)
        assertEquals(url, shadowOf(consent).nextStartedActivity.dataString)

        // Consent given once: the next sponsored mission skips the grant and opens right away.
        val again = Host.launch(consentFromDetail().second)
        // The same clicks finish within 500 here, well under the 3 s wait.
        confirm(again)
        Host.settle(500)
        assertTrue(again.isFinishing)
    }

    @Test
    fun aRefusalReturns4040WithTheUrlThatTheDetailThenOpens() {
        val (detail, intent) = consentFromDetail()
        val consent = Host.launch(intent)
        // The server is stopped after the consent screen opens and before confirming, so only the
        // grant request fails.
        BackendStandIn.stop()
        confirm(consent)
        Host.settle(2000)
        assertTrue(consent.isFinishing)
        assertEquals(4040, shadowOf(consent).resultCode)
        val result = shadowOf(consent).resultIntent
        assertEquals(url, result.getStringExtra("RESULT_EXTRA_URL"))

        // Delivers the same request intent and the 4040 result to the detail, which must then open
        // the returned URL itself.
        shadowOf(detail).receiveResult(intent, 4040, result)
        assertEquals(url, shadowOf(detail).nextStartedActivity.dataString)
    }
}
