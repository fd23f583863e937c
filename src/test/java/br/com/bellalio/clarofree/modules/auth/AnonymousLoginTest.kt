/*
 * Tests the anonymous sign-in offered on the welcome slide. A tap signs in and opens main, and a
 * later start with the stored session opens main again. A failed call leaves the user on the slide
 * with an error dialog. The auto_anonymous_login flag lets a later start sign in with no tap. The
 * flag is kept in the remote_config shared preferences and takes effect only once
 * fetchRemoteConfig reads them.
 */
package br.com.bellalio.clarofree.modules.auth

import android.content.Context
import android.view.View
import android.widget.ViewSwitcher
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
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
class AnonymousLoginTest {

    @Before
    fun server() = Host.startServer()

    @After
    fun reset() {
        BackendStandIn.stop()
        // The remote config outlives a test, so the auto-login goes back to its default.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("auto_anonymous_login", "false").commit()
        // commit writes the flag before fetchRemoteConfig reads it back, so the next test starts
        // with auto-login off again.
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        Host.settle(300)
    }

    @Test
    fun theAnonymousButtonSignsInAndALaterStartRefreshesTheSessionIntoTheMainScreen() {
        val first = Host.launch()
        first.findViewById<View>(R.id.launch_welcome_start_anonymous_btn).performClick()
        Host.settle(5000)
        assertEquals(CFMainActivity::class.java.name, shadowOf(first).nextStartedActivity?.component?.className)
        assertTrue(CFSessionManager.hasActiveSession())

        // A later start with the stored session refreshes it against the server and opens main.
        val later = Host.launch()
        assertEquals(CFMainActivity::class.java.name, shadowOf(later).nextStartedActivity?.component?.className)
    }

    @Test
    fun aFailedAnonymousLoginShowsTheErrorDialogAndStaysOnTheWelcomeSlide() {
        val launcher = Host.launch()
        // The server is stopped only after the launcher is up, so the start itself succeeds and
        // only the button's login fails.
        BackendStandIn.stop()
        launcher.findViewById<View>(R.id.launch_welcome_start_anonymous_btn).performClick()
        Host.settle(3000)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(Host.screenText(dialog.window!!.decorView).contains(launcher.getString(R.string.no_internet_connection)))
        assertNull(shadowOf(launcher).nextStartedActivity)
        // The switcher still shows the welcome container rather than any other page.
        assertEquals(R.id.launch_welcome_container, launcher.findViewById<ViewSwitcher>(R.id.launch_view_switcher).currentView.id)
        assertFalse(CFSessionManager.hasActiveSession())
    }

    @Test
    fun aLaterStartSignsInAnonymouslyByItselfWhenRemoteConfigAllowsIt() {
        // A first start only shows the welcome slide, so it is finished here and the flag is set
        // before the start under test.
        Host.launch().finish()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("auto_anonymous_login", "true").commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()

        val later = Host.launch()
        assertEquals(CFMainActivity::class.java.name, shadowOf(later).nextStartedActivity?.component?.className)
        assertTrue(CFSessionManager.hasActiveSession())
    }
}
