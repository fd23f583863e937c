package br.com.bellalio.clarofree.modules.bet

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.widget.CheckBox
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.redeempackage.rowsOf
import br.com.bellalio.clarofree.modules.redeempackage.signInByPhone
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendStandIn

/** J29: the bet page of the hub, which remote config enables. */
@RunWith(RobolectricTestRunner::class)
class BetHomeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        BackendStandIn.stop()
        Host.startServer()
        signInByPhone("11999990001")
    }

    /** The main screen's hub, with its bet tab chosen; bets open [days] before a match and close [limit] minutes before it. */
    private fun betPage(days: Int, limit: Int): Activity {
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("world_cup_bet", """{"enabled": true, "betRewardValues": {}, "minutesBeforeGameLimit": $limit, "daysBeforeGameOpening": $days, "rewardAdUnit": "bet-reward"}""")
            .putString("bet_home_banner", """{"id": "partner-1", "link": "https://parceiro.example/?c=(clickId)", "image": "http://127.0.0.1:8089/banner.png"}""")
            .commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        Host.settle(500)
        CFMainActivity.startNewTask(app, CFMainTabType.HUB)
        val main = Host.launch(shadowOf(app).nextStartedActivity) as CFMainActivity
        // The start may have moved on to the daily mission; the program's own route to a hub page.
        main.openHubTab(CFHubTabType.BET)
        Host.settle()
        return main
    }

    /** The match rows; the next frame lays the list out again as the screen has it. */
    private fun rows(main: Activity) = main.findViewById<RecyclerView>(R.id.bet_home_sports_list).let { list -> rowsOf(list).also { list.requestLayout() } }

    private fun open(main: Activity, team: String): Dialog {
        rows(main).first { team in Host.screenText(it) }.findViewById<View>(R.id.bet_match_item_team_container).performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.texts() = Host.screenText(window!!.decorView)

    @Test
    fun aMatchIsBetOnAsADrawAfterTheRewardedAdAndTheHistoryStaysEmptyWithoutACrash() {
        val main = betPage(days = 3, limit = 60)
        // Every match day the server sends is laid out, and the last one's header can be scrolled onto the screen.
        val list = main.findViewById<RecyclerView>(R.id.bet_home_sports_list)
        assertEquals(list.adapter!!.itemCount, list.childCount)
        val days = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.bet_match_group_header_title) }
        assertEquals(2, days.size)
        days.last().requestRectangleOnScreen(Rect(0, 0, days.last().width, days.last().height), true)
        Host.settle(500)
        val seen = Rect()
        assertTrue(days.last().getGlobalVisibleRect(seen) && seen.height() == days.last().height)
        val teams = rows(main).flatMap { Host.screenText(it) }
        assertTrue(teams.toString(), teams.containsAll(listOf("Flamengo", "Palmeiras")))
        assertFalse(teams.contains("Grêmio"))

        val dialog = open(main, "Flamengo")
        dialog.findViewById<CheckBox>(R.id.bet_match_team_check_a).isChecked = true
        dialog.findViewById<CheckBox>(R.id.bet_match_team_check_b).isChecked = true
        dialog.findViewById<View>(R.id.bet_match_team_save).performClick()
        Host.settle()
        assertEquals(app.getString(R.string.bet_match_processing_success), ShadowToast.getTextOfLatestToast())
        // The bet reached the server: a later start shows it in the dialog.
        val later = betPage(days = 3, limit = 60)
        val again = open(later, "Flamengo")
        assertTrue(again.findViewById<CheckBox>(R.id.bet_match_team_check_a).isChecked)
        assertTrue(again.findViewById<CheckBox>(R.id.bet_match_team_check_b).isChecked)

        // The dialog, once drawn, is closed, then the history tab is tapped.
        Host.settle(500)
        Host.tapOn(again.findViewById(R.id.bet_match_team_close))
        Host.tapOn(later.findViewById<TabLayout>(R.id.bet_home_tabs).getTabAt(1)!!.view)
        Host.settle()
        val history = later.findViewById<RecyclerView>(R.id.bet_home_history_list)
        assertEquals(0, history.adapter!!.itemCount)
        // The history list sits in its frame, which the history tab shows.
        assertSame(later.findViewById<View>(R.id.bet_home_history), history.parent)
        assertTrue(history.isShown)
    }

    @Test
    fun theBetWindowTheChampionshipPickerAndThePartnerBanner() {
        // Flamengo plays in 26 h: bets opening 24 h before have not started, bets closing 27 h before have ended.
        val early = open(betPage(days = 1, limit = 60), "Flamengo").texts()
        assertTrue(early.toString(), early.contains(app.getString(R.string.bet_match_before_start_time_dialog_title)))
        val main = betPage(days = 3, limit = 27 * 60)
        assertTrue(open(main, "Flamengo").texts().contains(app.getString(R.string.bet_match_after_end_time_dialog_title)))

        rows(main).first().findViewById<View>(R.id.bet_match_championship_more).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val chips = picker.findViewById<android.view.ViewGroup>(R.id.bet_match_championship_list)
        (0 until chips.childCount).map { chips.getChildAt(it) }.first { "B" in Host.screenText(it) }.performClick()
        Host.settle()
        assertTrue(rows(main).flatMap { Host.screenText(it) }.contains("Grêmio"))

        main.findViewById<View>(R.id.bet_home_banner).performClick()
        val link = generateSequence { shadowOf(main).nextStartedActivity }.last { it.action == Intent.ACTION_VIEW }
        assertTrue(link.dataString!!.startsWith("https://parceiro.example/?c="))
    }
}
