/*
 * Tests that a call the server refuses, whether for an expired token or for want of any session,
 * makes CFHistoryActivity show a MaterialDialog. That dialog's positive button starts
 * CFLaunchScreenActivity. The call that gets refused is the one the history screen makes when it
 * is launched.
 */
package br.com.bellalio.clarofree.modules.auth

import android.content.Intent
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.modules.history.CFHistoryActivity
import br.com.bellalio.clarofree.modules.launch.CFLaunchScreenActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
class SessionExpiryTest {

    @Before
    fun server() = Host.startServer()

    @Test
    fun aCallRefusedForAnExpiredTokenShowsTheSessionExpiredDialogThatLeadsToTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        // The login must succeed first; after that, the server treats the session's token as
        // expired, so the stored session is refused.
        BackendStandIn.expireTokens()

        val history = Host.launch(Intent(app, CFHistoryActivity::class.java))
        // Host.launch has already settled, so the refused call has come back and its dialog is up
        // by now.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(CFLaunchScreenActivity::class.java.name, shadowOf(history).nextStartedActivity?.component?.className)
    }

    @Test
    fun aCallRefusedForWantOfAnySessionAlsoLeadsToTheLauncher() {
        // No sign-in happens in this test, so the history screen's call goes out with no session.
        val history = Host.launch(Intent(RuntimeEnvironment.getApplication(), CFHistoryActivity::class.java))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(CFLaunchScreenActivity::class.java.name, shadowOf(history).nextStartedActivity?.component?.className)
    }
}
