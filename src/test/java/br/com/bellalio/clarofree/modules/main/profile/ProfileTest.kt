package br.com.bellalio.clarofree.modules.main.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.modules.faq.CFFaqActivity
import br.com.bellalio.clarofree.modules.history.CFHistoryActivity
import br.com.bellalio.clarofree.modules.launch.CFLaunchScreenActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.mgm.input.CFMGMInputActivity
import br.com.bellalio.clarofree.modules.mgm.share.CFMGMShareActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() = Host.startServer()

    @Test
    fun theProfileActionsAndInviteCardsOpenTheirScreensAndAboutOpensTheTerms() {
        val main = profileTab().get()
        // Each label is tapped in turn, and the screen it must start is read straight after.
        mapOf(
            "Histórico" to CFHistoryActivity::class.java, "Dúvidas frequentes" to CFFaqActivity::class.java,
            "Código de convite" to CFMGMInputActivity::class.java, "Convide amigos" to CFMGMShareActivity::class.java,
        ).forEach { (text, screen) ->
            Host.tap(main.window.decorView, text)
            // The label is the assertion's message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(text, screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
        // An anonymous session still offers logout.
        assertTrue(Host.screenText(main.window.decorView).contains("Sair"))

        Host.tap(main.window.decorView, "Sobre")
        val about = Host.launch(shadowOf(main).nextStartedActivity)
        // About shows the installed version name, read here from the package manager.
        assertTrue(Host.screenText(about.window.decorView).contains(app.packageManager.getPackageInfo(app.packageName, 0).versionName))
        Host.tap(about.window.decorView, "Termos de uso")
        val terms = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        // The terms open as an ACTION_VIEW of the pdf opener URL, with the terms link filled into
        // it.
        assertEquals(app.getString(R.string.pdf_opener_url, app.getString(R.string.about_terms_link)), terms.dataString)
    }

    /** J06 and J08: the toolbar shows the signed-in user's balance, after a first start's pop-up and after a logout and another user's sign-in. */
    @Test
    fun logoutAfterConfirmingClearsTheSessionAndOpensTheLauncherAndTheToolbarFollowsTheSignedInUser() {
        // A number with 120 coins: its first start opens the daily mission over home before home has loaded.
        val launcher = Host.launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_btn).performClick()
        val sms = Host.phoneLogin(shadowOf(launcher).nextStartedActivity, "11999990001")
        // Host.started picks main out of whatever the SMS screen started.
        val main = Host.launch(Host.started(sms, CFMainActivity::class.java))
        Host.selectTab(main, R.id.home_tab_profile)
        // The balance shows as four digits, so 120 coins reads "0120". The wait covers the daily
        // mission opening first.
        Host.waitFor { coins(main) == "0120" }
        assertEquals("0120", coins(main))

        Host.tap(main.window.decorView, "Sair")
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        Host.settle(1500)
        assertEquals(CFLaunchScreenActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // The session is gone as well as the screen, so the next start can't reuse it.
        assertFalse(CFSessionManager.hasActiveSession())

        // Someone new signs in, and their main screen then finds no server: none of the previous user's balance shows.
        val nextStart = Host.anonymousStart()
        // The server is stopped before the new main screen launches, so it can't load a balance.
        // "0000" then shows that nothing was kept from the last user.
        BackendStandIn.stop()
        assertEquals("0000", coins(Host.launch(nextStart)))
    }

    /**
     * The toolbar's balance as shown, zero-padded to four digits.
     */
    private fun coins(main: Activity) = main.findViewById<TextView>(R.id.toolbar_home_coin_value).text.toString()

    @Test
    fun afterALogoutTheTabOffersLoginAndRefreshesOnReturnFromAPhoneLogin() {
        // Someone logged out before and came back in without a number.
        runBlocking { CFSessionManager.getInstance(app).logout() }
        // The controller is kept so the test can drive the screen's lifecycle around the login.
        val controller = profileTab()
        val main = controller.get()
        assertTrue(Host.screenText(main.window.decorView).contains("Entrar"))
        // With no session, the invite cards are hidden.
        assertFalse(main.findViewById<View>(R.id.profile_mgm_container).isShown)

        Host.tap(main.window.decorView, "Entrar")
        val login = shadowOf(main).nextStartedActivity
        assertEquals(CFMsisdnLoginActivity::class.java.name, login.component?.className)
        // Main goes to the background while the login screen is in front, as on a device.
        controller.pause().stop()
        Host.phoneLogin(login, "11999990001")

        // Coming back to the front is what makes the tab refresh into the signed-in state.
        controller.restart().resume()
        Host.settle(500)
        assertTrue(Host.screenText(main.window.decorView).contains("Sair"))
        assertTrue(main.findViewById<View>(R.id.profile_mgm_container).isShown)
    }

    @Test
    fun aRemoteConfigBannerOpensItsLinkOrShowsASnackbarWhenNothingOpensIt() {
        // Two banners: one with a store link, one with an empty link.
        app.getSharedPreferences(FirebaseRemoteConfig.LOCAL_VALUES, Context.MODE_PRIVATE).edit().putString(
            "profile_banners_type",
            """{"banners": [{"type": "store", "link": "https://apps.example/app", "image": "https://apps.example/b.png"},
               {"type": "broken", "link": "", "image": "https://apps.example/c.png"}]}"""
        ).commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        val main = profileTab().get()
        val banners = main.findViewById<RecyclerView>(R.id.profile_apps_list)
        assertTrue(main.findViewById<View>(R.id.profile_apps_card).isShown)
        // Only one row is listed, and the tap below shows it is the store banner.
        assertEquals(1, banners.adapter?.itemCount)

        // The banner row as the list binds it, tapped with a browser and then with nothing to open the link.
        val row = banners.adapter!!.run { createViewHolder(banners, 0).also { bindViewHolder(it, 0) } }.itemView
        row.performClick()
        assertEquals("https://apps.example/app", shadowOf(main).nextStartedActivity?.dataString)
        // From here Robolectric checks that some activity handles each intent. With none for the
        // link, starting it fails, and the screen then shows the activity_not_found message.
        shadowOf(app).checkActivities(true)
        row.performClick()
        Host.settle(500)
        assertTrue(Host.screenText(main.window.decorView).contains(app.getString(R.string.activity_not_found)))
    }

    /** The program's start: the welcome slide's anonymous button opens main, where the Profile tab is chosen. */
    private fun profileTab(): ActivityController<CFMainActivity> {
        // The intent the launcher started, which must be main's.
        val intent = Host.anonymousStart()
        assertEquals(CFMainActivity::class.java.name, intent?.component?.className)
        // setup() runs create, start and resume, so the tab can be selected on a screen that is
        // showing.
        val main = Robolectric.buildActivity(CFMainActivity::class.java, intent).setup()
        Host.selectTab(main.get(), R.id.home_tab_profile)
        // On a busy machine the actions may come later: the tab is ready once it offers login or logout.
        Host.waitFor { Host.screenText(main.get().window.decorView).let { "Sair" in it || "Entrar" in it } }
        return main
    }
}
