/*
 * Drives the main screen as the launcher opens it on a signed-in device. It covers the bottom
 * navigation with its balance, promotion and other view links routed through the launcher, and the
 * home tab's content. startMain resolves a link to the app's own activity with the package
 * manager, launches it, and then launches the main activity it started. tab, coins, texts and
 * dialogText read the current tab fragment, its toolbar balance, its texts and the latest dialog.
 * The setup marks today's daily-mission pop-up as seen, so home is what shows.
 */
package br.com.bellalio.clarofree.modules.main

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.Host.started
import br.com.bellalio.clarofree.Host.waitFor
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.main.home.CFHomeFragment
import br.com.bellalio.clarofree.modules.main.hub.CFHubFragment
import br.com.bellalio.clarofree.modules.main.profile.CFProfileFragment
import br.com.bellalio.clarofree.modules.mgm.input.CFMGMInputActivity
import br.com.bellalio.clarofree.modules.mgm.share.CFMGMShareActivity
import br.com.bellalio.clarofree.util.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        Host.signedInOnNewDevice()
        // Today's daily-mission pop-up was already seen (its rule has a test of its own).
        PreferenceStore.put("PREF_DAILY_MISSION_HAVE_EVER_SHOW_ON_BOARDING", true)
        PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_DATE", Date())
        // Today's date with a count of 2 records that today's showing already happened.
        PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_COUNT", 2)
    }

    /** The launcher started as the host starts it (from a VIEW link when given), then the main screen it opens. */
    private fun startMain(link: String? = null): Activity {
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName) }
            ?.apply { component = app.packageManager.resolveActivity(this, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) } }
        // Without a link, the plain launcher intent is used.
        val launcher = Host.launch(intent ?: Host.launcherIntent())
        return Host.launch(started(launcher, CFMainActivity::class.java))
    }

    private fun tab(main: Activity): Fragment = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.home_fragment_container_view)!!

    private fun coins(main: Activity) = tab(main).requireView().findViewById<TextView>(R.id.toolbar_home_coin_value).text.toString()

    private fun dialogText() = ShadowDialog.getLatestDialog()?.window?.decorView?.let { Host.screenText(it) }.orEmpty()

    private fun texts(main: Activity) = Host.screenText(tab(main).requireView())

    @Test
    fun theMainScreenOpensOnHomeAndItsBottomNavigationSwitchesTabsEachShowingTheBalance() {
        val main = startMain()
        // A null item means no click, because main opens on home.
        listOf(null to CFHomeFragment::class.java, R.id.home_tab_hub to CFHubFragment::class.java, R.id.home_tab_profile to CFProfileFragment::class.java)
            .forEach { (item, type) ->
                item?.let { main.findViewById<View>(it).performClick() }
                // The balance is zero-padded to four digits, so 0 shows as 0000.
                waitFor { type.isInstance(tab(main)) && coins(main) == "0000" }
                assertTrue(type.isInstance(tab(main)))
                assertEquals("0000", coins(main))
            }
    }

    @Test
    fun aPromotionLinkRedeemsItsCouponOnceAndTheToolbarFollowsTheBalance() {
        val link = "cfree://deeplink.example?utm_source=sms&utm_medium=promotion&utm_campaign=BEMVINDO"
        val main = startMain(link)
        // The campaign in the link names the coupon, and redeeming it credits 50, shown as 0050.
        waitFor { "Cupom resgatado!" in dialogText() && coins(main) == "0050" }
        assertTrue("Cupom resgatado!" in dialogText())
        assertEquals("0050", coins(main))

        // The same coupon again: the server's refusal is shown and the balance stays.
        val again = startMain(link)
        waitFor { "Você já usou este cupom." in dialogText() }
        assertTrue("Você já usou este cupom." in dialogText())
        assertEquals("0050", coins(again))
    }

    @Test
    fun theLaunchersViewLinksReachInviteShareInviteInputACampaignOnAHubTabAndTheBetTab() {
        // started checks that the path through the launcher led to the share activity.
        started(startMain("cfree://convite"), CFMGMShareActivity::class.java)

        // The https link's codigo parameter arrives as EXTRA_CODE.
        val input = started(startMain("https://link.example/?codigo=AMIGO1"), CFMGMInputActivity::class.java)
        assertEquals("AMIGO1", input.getStringExtra("EXTRA_CODE"))

        // tab=1 selects the MISSION hub tab, and campaignId is passed on as the campaign to open
        // automatically.
        val campaign = tab(startMain("cfree://campanha?campaignId=c-42&tab=1")).requireArguments()
        assertEquals(CFHubTabType.MISSION, campaign.getSerializable("ARG_HUB_TAB"))
        assertEquals("c-42", campaign.getString("ARG_AUTO_OPEN_CAMPAIGN_ID"))

        assertEquals(CFHubTabType.BET, tab(startMain("cfree://bolao")).requireArguments().getSerializable("ARG_HUB_TAB"))
    }

    @Test
    fun theHomeTabShowsTheDailyMissionTheNetworkAndBothCarouselsWhoseButtonsOpenTheHubTabs() {
        val main = startMain()
        // The challenges carousel below needs the ads SDK started, which MainApplication does not do here.
        val expected = listOf("Missão diária", "Missões", "Jogo de Palavras", "Desafios")
        waitFor { texts(main).containsAll(expected) }
        // Filtering keeps only the expected texts, so their order on screen is compared with the
        // order listed.
        assertEquals(expected, texts(main).filter { it in expected })
        // The missions' thumbnails are missing, so their spinners are gone instead of turning on.
        fun spinners(v: View): List<View> = if (v.id == R.id.home_carroussel_mission_loading) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { spinners(g.getChildAt(it)) } }.orEmpty()
        // Collects every view with the loading id through a recursive walk, and expects all of
        // them to be GONE.
        assertEquals(listOf(View.GONE), spinners(tab(main).requireView()).map { it.visibility }.distinct())

        main.findViewById<TextView>(R.id.home_carroussel_button).let {
            assertEquals("Ver todas as missões", it.text.toString())
            it.performClick()
        }
        Host.settle(500)
        // The carousel button switches to the hub on its MISSION tab.
        assertEquals(CFHubTabType.MISSION, tab(main).requireArguments().getSerializable("ARG_HUB_TAB"))
    }
}
