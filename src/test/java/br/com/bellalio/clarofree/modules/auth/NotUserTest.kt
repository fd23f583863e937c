package br.com.bellalio.clarofree.modules.auth

import android.content.Context
import android.view.View
import android.widget.TextView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.auth.login.not.user.CFAuthLoginNotUserActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotUserTest {

    @Before
    fun server() = Host.startServer()

    @Test
    fun theScreenTakesItsTextsFromRemoteConfigWithDefaultsAndItsAnonymousButtonOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        // The remote config's console: a title is set, the message is not.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("login_not_user_config", """{"title": "Você ainda não é cliente"}""").commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()

        val screen = Host.launch(CFAuthLoginNotUserActivity.createIntent(app))
        assertEquals("Você ainda não é cliente", screen.findViewById<TextView>(R.id.login_not_user_title).text.toString())
        assertEquals(app.getString(R.string.login_not_user_default_message),
            screen.findViewById<TextView>(R.id.login_not_user_message).text.toString())

        screen.findViewById<View>(R.id.login_not_user_button_anonymous).performClick()
        Host.settle(5000)
        assertEquals(CFMainActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
