/*
 * Checks that CFAuthLoginNotUserActivity reads its title and message from the
 * login_not_user_config JSON of remote config. A key missing from the JSON falls back to a string
 * resource. The screen must show its texts in reading order, and its anonymous button must sign in
 * and open main.
 */
package br.com.bellalio.clarofree.modules.auth

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
        // Reads the committed preferences, so the screen launched next sees this JSON rather than
        // an earlier config.
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()

        val screen = Host.launch(CFAuthLoginNotUserActivity.createIntent(app))
        assertEquals("Você ainda não é cliente", screen.findViewById<TextView>(R.id.login_not_user_title).text.toString())
        // The JSON has no message, so the default string resource is expected here.
        assertEquals(app.getString(R.string.login_not_user_default_message),
            screen.findViewById<TextView>(R.id.login_not_user_message).text.toString())
        // Read as a person reads it: the toolbar, the title, the message, then the two buttons.
        val texts = listOf(R.id.login_not_user_title, R.id.login_not_user_message, R.id.login_not_user_button, R.id.login_not_user_button_anonymous)
            .map { screen.findViewById<TextView>(it).text.toString() }
        val bar = (screen as AppCompatActivity).supportActionBar!!.title.toString()
        // screenText skips blank texts, so a blank action-bar title is also filtered out of the
        // expected list; otherwise the two lists would differ by that one entry.
        assertEquals(listOf(bar).filter { it.isNotBlank() } + texts, Host.screenText(screen.window.decorView))

        screen.findViewById<View>(R.id.login_not_user_button_anonymous).performClick()
        // Five seconds for the anonymous login against the server before main is started.
        Host.settle(5000)
        assertEquals(CFMainActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
