/*
 * Tests the daily-mission fragment that the main screen shows in place of home, both its content
 * and the rule for showing it again on later starts. The w400dp-h2000dp qualifier gives a tall
 * screen, so rows further down the list are laid out too. tab reads the fragment in the home
 * container, and checks() reads the stored date and count so a test can wait until a start has
 * made its check.
 */
package br.com.bellalio.clarofree.modules.daily

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.Host.started
import br.com.bellalio.clarofree.Host.waitFor
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionFragment
import br.com.bellalio.clarofree.modules.main.CFMainActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class DailyMissionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        Host.signedInOnNewDevice()
    }

    private fun startMain(): Activity = Host.launch(started(Host.launch(), CFMainActivity::class.java))

    /**
     * The !! fails the test at once if no fragment is attached to the container.
     */
    private fun tab(main: Activity): Fragment = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.home_fragment_container_view)!!

    @Test
    fun theDailyMissionShowsHeaderPeriodsAndObjectivesAndAnObjectiveOpensItsHubTab() {
        val main = startMain()
        // On the first start the daily mission opens over home.
        val expected = listOf("Missão da semana", "Complete as tarefas de cada dia e ganhe moedas.", "Dia 1", "Dia 7", "Para fazer", "Vídeos dos desafios", "Palpite em um jogo")
        // The fragment can attach after launch, so the wait covers both its type and its texts.
        waitFor { (tab(main) as? CFDailyMissionFragment)?.view?.let { Host.screenText(it).containsAll(expected) } == true }
        val mission = tab(main).requireView()
        expected.forEach { assertTrue(it, it in Host.screenText(mission)) }

        val bet = ArrayList<View>().also { mission.findViewsWithText(it, "Palpite em um jogo", View.FIND_VIEWS_WITH_TEXT) }.single()
        // Walks up from the label through its parents to the view whose parent is the
        // RecyclerView, and clicks that row.
        generateSequence(bet) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        // The objective starts a new main activity, and the arguments of its tab must name the BET
        // hub tab.
        assertEquals(CFHubTabType.BET, tab(Host.launch(started(main, CFMainActivity::class.java))).requireArguments().getSerializable("ARG_HUB_TAB"))
    }

    @Test
    fun thePopUpShowsOnTheFirstStartThenOnceADayOnTheSecondCountedCheck() {
        val first = startMain()
        waitFor { tab(first) is CFDailyMissionFragment }
        assertTrue(tab(first) is CFDailyMissionFragment)
        // Each later start checks once; the checks of a day are counted, and the second one shows it.
        val shown = (1..4).map {
            val before = checks()
            val main = startMain()
            waitFor { checks() != before }
            Host.settle(500)
            tab(main) is CFDailyMissionFragment
        }
        // Of the four later starts, only the third shows the pop-up.
        assertEquals(listOf(false, false, true, false), shown)
    }

    /**
     * Date and count are paired so a change to either ends the wait, and -1 is read when no count
     * is stored.
     */
    private fun checks() = PreferenceStore.getDate("PREF_DAILY_MISSION_LAST_SHOW_DATE") to PreferenceStore.getInt("PREF_DAILY_MISSION_LAST_SHOW_COUNT", -1)
}
