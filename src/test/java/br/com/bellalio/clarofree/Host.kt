package br.com.bellalio.clarofree

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import br.com.bellalio.aa.AAManager
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.UUID

/**
 * What the tests and the start command run the app on: the stand-in server on this machine's
 * loopback address (the port of R.integer.server_port), and the launcher started from its intent.
 */
object Host {
    const val PORT = 8089

    /** The stand-in server, and the device's id as a real device has one. */
    fun startServer() {
        BackendStandIn.start(PORT)
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-robolectric")
    }

    /**
     * The ads SDK's start from its key, repeated once the server runs (the Application started it before);
     * a test is a fresh start of the app: a session manager kept from an earlier test's app is dropped.
     */
    fun startAdsSdk() {
        val app = RuntimeEnvironment.getApplication()
        CFSessionManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, WeakReference<CFSessionManager>(null))
        AAManager.setInitialized(false)
        AAManager.init(app, app.getString(R.string.artemis_app_key))
        settle(1500)
    }

    /** The server, then an anonymous user of a device of its own (so it starts from the server's seed), then a first start, which only shows the welcome slide: later starts open main. */
    fun signedInOnNewDevice() {
        startServer()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID())
        runBlocking { CFSessionManager.getInstance(app).loginAnonymous() }
        launch()
    }

    /** The launcher's intent, as the host's home screen sends it. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent = launcherIntent()): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** The program's start for someone new: the intent that the welcome slide's anonymous button starts once signed in. */
    fun anonymousStart(): Intent {
        val launcher = launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_anonymous_btn).performClick()
        settle(5000)
        return shadowOf(launcher).nextStartedActivity
    }

    /** The number screen of [numberScreen] takes [msisdn], and the SMS screen the code the server sent: the SMS screen, once it is done. */
    fun phoneLogin(numberScreen: Intent, msisdn: String): Activity {
        val number = launch(numberScreen)
        number.findViewById<EditText>(R.id.login_msisdn_edittext).setText(msisdn)
        number.findViewById<View>(R.id.login_msisdn_next_btn).performClick()
        settle(4000)
        val sms = launch(shadowOf(number).nextStartedActivity)
        sms.findViewById<EditText>(R.id.login_sms_edittext).setText(BackendStandIn.smsCode(msisdn))
        sms.findViewById<View>(R.id.login_sms_next_btn).performClick()
        settle(4000)
        return sms
    }

    /** A finger's tap on the one shown view with this text: the view under it that takes clicks gets it. */
    fun tap(root: View, text: String) {
        val found = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        tapOn(found.single { it.isShown })
    }

    /**
     * A finger's tap at the centre of [target] as it lies on screen, scrolled into the window first as a
     * person scrolls to it: the touch goes to whatever view is under that point.
     */
    fun tapOn(target: View) {
        settle(300)
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
        settle(300)
        check(target.isShown && target.width > 0 && target.height > 0) { "nothing to tap: $target is ${target.width}x${target.height}" }
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val x = at[0] + target.width / 2f
        val y = at[1] + target.height / 2f
        val root = target.rootView
        check(x < root.width && y < root.height) { "$target lies off the screen at $x,$y" }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        settle(500)
    }

    /** Lets the main looper and the app's background calls run until nothing is left to do. */
    fun settle(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Lets the app work until ok() holds, up to ten seconds: the machine may be slow. */
    fun waitFor(ok: () -> Boolean) {
        var tries = 0
        while (!ok() && tries++ < 40) settle(250)
    }

    /**
     * Chooses a tab of the main screen once its start is over: a first start opens the daily mission
     * over home when its check comes back, which would replace a tab chosen before (a later start
     * opens none, and the wait then ends after its ten seconds).
     */
    fun selectTab(main: Activity, item: Int) {
        val fragments = (main as FragmentActivity).supportFragmentManager
        waitFor { fragments.findFragmentById(R.id.home_fragment_container_view) is CFDailyMissionFragment }
        main.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = item
        settle(1500)
    }

    /** The last activity of this type started from [from] since the last look, once it is. */
    fun started(from: Activity, type: Class<*>): Intent {
        val seen = mutableListOf<Intent>()
        waitFor { seen += generateSequence { shadowOf(from).nextStartedActivity }; seen.any { it.component?.className == type.name } }
        return seen.lastOrNull { it.component?.className == type.name } ?: throw AssertionError("${type.simpleName} not started: $seen")
    }

    /** The texts a person sees on the screen, in layout order. */
    fun screenText(root: View): List<String> {
        if (!root.isShown) return emptyList()
        if (root is TextView) return listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        if (root is ViewGroup) return (0 until root.childCount).flatMap { screenText(root.getChildAt(it)) }
        return emptyList()
    }
}
