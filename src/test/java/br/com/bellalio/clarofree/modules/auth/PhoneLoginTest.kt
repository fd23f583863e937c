/*
 * Tests phone sign-in from the welcome slide's start button, through CFMsisdnLoginActivity and
 * CFSmsLoginActivity, against BackendStandIn, whose smsCode gives the code it issued for a number.
 * The first test uses a known number, receives the code through the SMS consent flow and ends on
 * main. The second uses a new number and opens the SMS screen in register mode. That screen
 * refuses a forged nonce and a wrong code, then accepts the right one and opens terms before main.
 * Robolectric only records started activities, so each screen is launched from its recorded
 * intent.
 */
package br.com.bellalio.clarofree.modules.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.modules.auth.login.sms.CFSmsLoginActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.terms.accept.CFAcceptTermsActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {

    @Before
    fun server() = Host.startServer()

    /** The next start seeds the server again, so a number registered here is new again. */
    @After
    fun reset() = BackendStandIn.stop()

    @Test
    fun theStartButtonLeadsThroughTheNumberAndTheConsentedSmsCodeToTheMainScreen() {
        val launcher = Host.launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_btn).performClick()
        // The number screen's intent is recorded as soon as the button is clicked, with no server
        // call, so it is read without settling.
        val numberIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(CFMsisdnLoginActivity::class.java.name, numberIntent.component?.className)

        val number = Host.launch(numberIntent)
        // A short number is refused on the screen itself.
        number.findViewById<EditText>(R.id.login_msisdn_edittext).setText("1199")
        number.findViewById<View>(R.id.login_msisdn_next_btn).performClick()
        Host.settle(1000)
        // Four digits are refused before any request, so no SMS screen was started.
        assertNull(shadowOf(number).nextStartedActivity)

        number.findViewById<EditText>(R.id.login_msisdn_edittext).setText("11999990001")
        number.findViewById<View>(R.id.login_msisdn_next_btn).performClick()
        // Gives the server time to issue the code before the SMS screen is started.
        Host.settle(4000)
        val smsIntent = shadowOf(number).nextStartedActivity
        assertEquals(CFSmsLoginActivity::class.java.name, smsIntent?.component?.className)

        val sms = Host.launch(smsIntent)
        // Login mode: the screen has no close button.
        assertFalse(sms.findViewById<View>(R.id.login_sms_close).isShown)
        // The code comes through the SMS user-consent screen that the screen's SMS receiver opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // Delivers a successful retriever result whose consent intent has the action sms-consent;
        // the screen must start that intent for a result.
        sms.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, Intent("sms-consent")))
        Host.settle(500)
        val consent = shadowOf(sms).nextStartedActivityForResult
        assertEquals("sms-consent", consent.intent.action)
        // Answers the consent screen with a message holding the server's code among other words,
        // and the screen must submit that code.
        shadowOf(sms).receiveResult(consent.intent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Seu código: ${BackendStandIn.smsCode("11999990001")}"))
        Host.settle(4000)
        assertEquals(CFMainActivity::class.java.name, shadowOf(sms).nextStartedActivity?.component?.className)
        assertTrue(CFSessionManager.hasActiveSession())
    }

    @Test
    fun aNewNumberIsRegisteredThroughTheSmsScreenWhichRefusesAWrongCodeOrAnotherNoncesIntegrityToken() {
        val launcher = Host.launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_btn).performClick()
        val number = Host.launch(shadowOf(launcher).nextStartedActivity)
        number.findViewById<EditText>(R.id.login_msisdn_edittext).setText("31977770003")
        number.findViewById<View>(R.id.login_msisdn_next_btn).performClick()
        Host.settle(4000)
        val smsIntent = shadowOf(number).nextStartedActivity
        // With the right code, a screen whose integrity token carries a nonce the server did not issue is refused.
        val forged = Host.launch(Intent(smsIntent).putExtra("ExtraSecureNonce", "0123456789abcdef"))
        forged.findViewById<EditText>(R.id.login_sms_edittext).setText(BackendStandIn.smsCode("31977770003"))
        forged.findViewById<View>(R.id.login_sms_next_btn).performClick()
        Host.settle(3000)
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().window!!.decorView).contains("A validação deste dispositivo não confere."))
        assertFalse(CFSessionManager.hasActiveSession())

        // The untouched intent, without the extra nonce, opens the screen used for the rest of the
        // test.
        val sms = Host.launch(smsIntent)
        // Register mode: the screen can be closed.
        assertTrue(sms.findViewById<View>(R.id.login_sms_close).isShown)

        // smsCode may return null; the !! fails here if the server issued no code for this number.
        val code = BackendStandIn.smsCode("31977770003")!!
        // Picks a code that always differs from the real one: "111111" when the real code is
        // "000000", else "000000".
        sms.findViewById<EditText>(R.id.login_sms_edittext).setText(if (code == "000000") "111111" else "000000")
        sms.findViewById<View>(R.id.login_sms_next_btn).performClick()
        Host.settle(3000)
        val refusal = ShadowDialog.getLatestDialog()
        assertTrue(refusal.isShowing)
        assertTrue(Host.screenText(refusal.window!!.decorView).contains("Código inválido ou expirado."))
        assertNull(shadowOf(sms).nextStartedActivity)
        assertFalse(CFSessionManager.hasActiveSession())

        // The refusal is dismissed before the retry with the right code.
        refusal.dismiss()
        sms.findViewById<EditText>(R.id.login_sms_edittext).setText(code)
        sms.findViewById<View>(R.id.login_sms_next_btn).performClick()
        Host.settle(4000)
        assertTrue(CFSessionManager.isLoggedIn())
        // A new account has not accepted the terms yet: they come over the main screen.
        assertEquals(CFAcceptTermsActivity::class.java.name, shadowOf(sms).nextStartedActivity?.component?.className)
        // Each nextStartedActivity call takes the next recorded intent, so terms must have been
        // started before main.
        assertEquals(CFMainActivity::class.java.name, shadowOf(sms).nextStartedActivity?.component?.className)
    }
}
