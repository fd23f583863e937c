package br.com.bellalio.clarofree

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start command (README): starts the program under Robolectric as the host does (the stand-in
 * server, the Application, then the launcher's intent) and prints what the screen shows. Its name
 * keeps it out of the test suite; run it with
 * `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Host.startServer()
        println("Application started: ${RuntimeEnvironment.getApplication().javaClass.name}")
        val intent = Host.launcherIntent()
        try {
            Class.forName(intent.component!!.className)
        } catch (e: ClassNotFoundException) {
            println("The launcher ${intent.component!!.className} is not in the build yet.")
            return
        }
        val activity = Host.launch(intent)
        println("Screen of ${activity.javaClass.simpleName}:")
        Host.screenText(activity.window.decorView).forEach { println("  $it") }
    }
}
