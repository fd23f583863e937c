/*
 * Launches the app twice without signing in. Each time it checks that the launcher shows its
 * welcome slide and that the screen reads title, description and the two start buttons in that
 * order.
 */
package br.com.bellalio.clarofree.modules.launch

import android.widget.ViewSwitcher
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun server() = Host.startServer()

    @Test
    fun theLauncherGoesFromTheLogoToTheWelcomeSlideOnTheFirstRunAndLaterWithoutASession() {
        // Run 0 is the first start and run 1 a later one, with no session in either because no
        // step signs in.
        repeat(2) { run ->
            val activity = Host.launch()
            assertTrue(activity is CFLaunchScreenActivity)
            val switcher = activity.findViewById<ViewSwitcher>(R.id.launch_view_switcher)
            assertEquals("run $run shows the welcome slide", R.id.launch_welcome_container, switcher.currentView.id)
            val screen = Host.screenText(activity.window.decorView)
            // Read as a person reads it: the title, the text, then the buttons.
            assertEquals(listOf(R.string.launch_welcome_title, R.string.launch_welcome_description,
                R.string.launch_welcome_start_anonymous, R.string.launch_welcome_start).map { activity.getString(it) }, screen)
            // Finishes this run's activity before the next launch.
            activity.finish()
        }
    }
}
