package br.com.bellalio.clarofree.modules.auth

import android.view.View
import android.widget.EditText
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.modules.auth.login.sms.CFSmsLoginActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {

    @Before
    fun server() = Host.startServer()

    @Test
    fun theStartButtonLeadsThroughTheNumberAndTheSmsCodeToTheMainScreen() {
        val launcher = Host.launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_btn).performClick()
        val numberIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(CFMsisdnLoginActivity::class.java.name, numberIntent.component?.className)

        val number = Host.launch(numberIntent)
        // A short number is refused on the screen itself.
        number.findViewById<EditText>(R.id.login_msisdn_edittext).setText("1199")
        number.findViewById<View>(R.id.login_msisdn_next_btn).performClick()
        Host.settle(1000)
        assertNull(shadowOf(number).nextStartedActivity)

        number.findViewById<EditText>(R.id.login_msisdn_edittext).setText("11999990001")
        number.findViewById<View>(R.id.login_msisdn_next_btn).performClick()
        Host.settle(4000)
        val smsIntent = shadowOf(number).nextStartedActivity
        assertEquals(CFSmsLoginActivity::class.java.name, smsIntent?.component?.className)

        val sms = Host.launch(smsIntent)
        sms.findViewById<EditText>(R.id.login_sms_edittext).setText(BackendStandIn.smsCode("11999990001"))
        sms.findViewById<View>(R.id.login_sms_next_btn).performClick()
        Host.settle(4000)
        assertEquals(CFMainActivity::class.java.name, shadowOf(sms).nextStartedActivity?.component?.className)
        assertTrue(CFSessionManager.hasActiveSession())
    }
}
