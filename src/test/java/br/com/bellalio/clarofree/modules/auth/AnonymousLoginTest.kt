package br.com.bellalio.clarofree.modules.auth

import android.view.View
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnonymousLoginTest {

    @Before
    fun server() = Host.startServer()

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
}
