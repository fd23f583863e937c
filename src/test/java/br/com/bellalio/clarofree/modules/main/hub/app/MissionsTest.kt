package br.com.bellalio.clarofree.modules.main.hub.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFAppMission
import br.com.bellalio.clarofree.modules.carrot.consent.CFConsentActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.hub.app.detail.CFAppDetailActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import io.privonor.sdk.Privonor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J19 and the rows of J35 that the missions page places: the hub's missions page and an app's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class MissionsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        Host.startServer()
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        // The daily mission's on-boarding was seen, so it doesn't take the place of the tab a test opens.
        PreferenceStore.put("PREF_DAILY_MISSION_HAVE_EVER_SHOW_ON_BOARDING", true)
    }

    private fun detail(app: CFApp): Activity = Host.launch(CFAppDetailActivity.createIntent(this.app, app))

    private fun text(activity: Activity) = Host.screenText(activity.window.decorView)

    /** The main screen may open other screens first (the account consent), so the one looked for is picked. */
    private fun started(from: Activity, screen: Class<*>): Intent =
        generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == screen.name }

    @Test
    fun theMissionsPageListsAppsWithAvailableMissionsAndItsAdRowsAndAnAppOpensItsDetail() {
        // The remote config's console places a native ad after the first app, the Awin row and the Linx row.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("missions_native_ad_control", """{"enabled": true, "adUnitId": "missions-native", "adPositions": [1]}""")
            .putString("awin_config", """{"mission": {"production": "${app.getString(R.string.api_base_url)}awin/products"}}""")
            .putString("linx_mission_ad_unit_id", "missoes").commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        Host.settle(300)

        val main = Host.launch(Intent(app, CFMainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = R.id.home_tab_hub
        Host.settle(1000)
        main.findViewById<TabLayout>(R.id.fragment_challenge_hub_tab_layout).getTabAt(1)!!.select()
        Host.settle(5000)

        val list = main.findViewById<RecyclerView>(R.id.apps_list)
        // Header, app, native ad, Awin at index 3, app, Linx; the app whose missions all ended is left out.
        assertEquals(listOf(0, 1, 4, 7, 1, 6), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        val shown = Host.screenText(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Jogo de Palavras", "Ofertas Tapjoy", "Fone de ouvido")))
        assertFalse(shown.contains("Loja Antiga"))
        // An app without a thumbnail shows no endless spinner.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.apps_item_loading).visibility)
        // The Linx row, below the screen's fold, shows the products of its ad unit once scrolled to.
        list.scrollToPosition(5)
        Host.waitFor { "Smartwatch" in Host.screenText(list) }
        assertTrue(Host.screenText(list).containsAll(listOf("Smartwatch", "por R$ 99,90")))

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = started(main, CFAppDetailActivity::class.java)

        // Two available missions: a tab per phase, the first one shown.
        val screen = Host.launch(opened)
        val tabs = screen.findViewById<TabLayout>(R.id.app_detail_tabs)
        assertEquals(listOf("Fase 1", "Fase 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Instalar", screen.findViewById<TextView>(R.id.app_detail_title).text.toString())
    }

    @Test
    fun aMissionOpensByItsKind() {
        val install = CFAppMission(9001, "Instalar", prize = 20, available = true)
        val sponsored = CFAppMission(9002, "Chegue ao nível 5", prize = 40, available = true, sponsored = true)
        val words = detail(CFApp(501, "Jogo de Palavras", attributionUrl = "market://details?id=br.example.palavras", missions = listOf(install, sponsored)))

        // A plain mission opens the attribution URL (a sponsored one its consent: SponsoredConsentTest).
        words.findViewById<View>(R.id.app_detail_button).performClick()
        assertEquals("market://details?id=br.example.palavras", shadowOf(words).nextStartedActivity.dataString)

        // Tapjoy shows its loading dialog, IronSource its message, the offerwall its intent.
        detail(CFApp(502, "Tapjoy", attributionUrl = "sdk://tapjoy", missions = listOf(install)))
            .findViewById<View>(R.id.app_detail_button).performClick()
        assertNotNull(ShadowDialog.getLatestDialog())

        val ironSource = detail(CFApp(504, "IronSource", attributionUrl = "sdk://ironsource", missions = listOf(install)))
        ironSource.findViewById<View>(R.id.app_detail_button).performClick()
        Host.settle(500)
        assertTrue(text(ironSource).contains(app.getString(R.string.app_install_detail_sdk_ironsource_error)))

        val playTime = detail(CFApp(505, "Jogos", attributionUrl = "sdk://playtime", missions = listOf(install)))
        playTime.findViewById<View>(R.id.app_detail_button).performClick()
        assertEquals(Privonor.ACTION_OFFERWALL, shadowOf(playTime).nextStartedActivity.action)

        // A completed phase before the current one is checked, and the current one is selected.
        val done = detail(CFApp(506, "Fases", missions = listOf(install.copy(available = false), sponsored)))
        val tabs = done.findViewById<TabLayout>(R.id.app_detail_tabs)
        assertNotNull(tabs.getTabAt(0)!!.icon)
        assertEquals(1, tabs.selectedTabPosition)
        assertTrue(done.findViewById<View>(R.id.app_detail_button).isEnabled)
    }

    @Test
    fun aLinkToAnAppOrAMissionOpensItFromTheMissionsPage() {
        fun follow(id: Int, screen: Class<*>) = started(Host.launch(Intent(app, CFMainActivity::class.java)
            .putExtra("EXTRA_DEEP_LINK_URI", "cfree://campanha?campaignId=$id&tab=1")).also { Host.settle(3000) }, screen)

        follow(501, CFAppDetailActivity::class.java)
        // The sponsored mission of that app asks for its consent.
        assertEquals(9002L, follow(9002, CFConsentActivity::class.java).getLongExtra("EXTRA_EVENT_ID", 0))
    }
}
