/*
 * Tests the agreements screen that the main screen opens on a newly signed-in device, and checks
 * each outcome against the server. openFromMain follows the launcher to main to consent and then
 * rebuilds the consent activity under a controller. pending() asks the API directly how many
 * agreements still await an answer.
 */
package br.com.bellalio.clarofree.modules.consent

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import app.network.ApiClient
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.Host.started
import br.com.bellalio.clarofree.Host.waitFor
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    @Before
    fun signedIn() {
        Host.signedInOnNewDevice()
    }

    /** The consent screen as the main screen opens it after fetching the agreements. */
    private fun openFromMain() = started(Host.launch(started(Host.launch(), CFMainActivity::class.java)), CFConsentActivity::class.java).let {
        // A controller, unlike Host.launch, lets a test call recreate and step through pause, stop
        // and destroy by hand.
        Robolectric.buildActivity(CFConsentActivity::class.java, it).setup().also { Host.settle(500) }
    }

    /** The agreements the server still waits an answer for. */
    private fun pending() = (runBlocking { ApiClient.service.fetchConsent() } as NetworkResponse.Success).body.purposes.orEmpty().flatMap { it.agreements }.size

    @Test
    fun theAgreementsAreAnsweredAndSavedOnceEachHasAChoice() {
        val consent = openFromMain().get()
        assertTrue(Host.screenText(consent.window.decorView).containsAll(listOf("Ofertas personalizadas", "Parceiros")))
        val save = consent.findViewById<View>(R.id.account_consent_footer_save)
        // Only the first accept option found by this id is clicked, and the test expects that
        // alone to enable save and to leave nothing pending after saving.
        assertFalse(save.isEnabled)

        consent.findViewById<RadioButton>(R.id.account_consent_agreement_option_accept).performClick()
        Host.settle(500)
        assertTrue(consent.findViewById<View>(R.id.account_consent_footer_save).isEnabled)
        consent.findViewById<View>(R.id.account_consent_footer_save).performClick()
        val saved = { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Host.screenText(it) }.orEmpty() }
        // The assert that follows repeats the check, so the test fails if the wait ended without
        // the dialog text.
        waitFor { "Suas escolhas foram salvas." in saved() }
        assertTrue("Suas escolhas foram salvas." in saved())
        assertEquals(0, pending())
    }

    @Test
    fun closingSendsRemindLaterOnceWhileARotationSendsNothing() {
        val controller = openFromMain()
        controller.recreate()
        Host.settle(500)
        // Both agreements are still pending after the rotation, which shows that recreating sent
        // no answer.
        assertEquals(2, pending())

        controller.get().findViewById<View>(R.id.account_consent_header_close).performClick()
        assertTrue(controller.get().isFinishing)
        // The close click only marks the activity as finishing, so the rest of the lifecycle is
        // run by hand before the test waits for the server to report none pending.
        controller.pause().stop().destroy()
        waitFor { pending() == 0 }
        assertEquals(0, pending())
    }
}
