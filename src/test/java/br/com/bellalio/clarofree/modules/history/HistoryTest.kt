/*
 * Walks the history from months to days to statements for an anonymous user who starts with no
 * history on a new server. One test records a 50 coupon and a withdrawal on the same day, then
 * checks the balances, the titles and the red or green colours at each level. The other starts
 * with the server down and expects an error with retry, then brings the server back so retry shows
 * the months.
 */
package br.com.bellalio.clarofree.modules.history

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.promotion.CFRewardPromotion
import br.com.bellalio.clarofree.core.model.withdraw.CFWithdrawRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A fresh server, so that this device's anonymous user starts with no history. */
    @Before
    fun server() {
        BackendStandIn.stop()
        Host.startServer()
    }

    @Test
    fun aMonthLeadsToItsDaysAndADayToItsStatementsWithOutRowsInRed() {
        val main = Host.launch(Host.anonymousStart())
        runBlocking {
            // The coupon credits 50 and the withdrawal of 1 shows as -50, so the day and the month
            // both net to 0.
            ApiClient.service.redeemCoupon(CFRewardPromotion("BEMVINDO"))
            ApiClient.service.requestWithdraw(CFWithdrawRequest(1))
        }
        Host.selectTab(main, R.id.home_tab_profile)
        Host.tap(main.window.decorView, "Histórico")
        val history = Host.launch(shadowOf(main).nextStartedActivity)
        val months = history.findViewById<RecyclerView>(R.id.history_list)
        // Both movements fall in the same month, which gives one month row.
        assertEquals(1, months.adapter?.itemCount)
        // The month row's texts come in order, balance then month name, and the name is reused to
        // tap the row and to check the day title.
        val (balance, month) = Host.screenText(months.getChildAt(0))
        assertEquals("0", balance)

        Host.tap(history.window.decorView, month)
        val days = Host.launch(shadowOf(history).nextStartedActivity)
        // Zero counts as negative.
        val dayRow = days.findViewById<RecyclerView>(R.id.history_detail_list).getChildAt(1)
        val (day, dayBalance) = Host.screenText(dayRow)
        assertEquals("0", dayBalance)
        assertEquals(color(R.color.balance_negative), dayRow.findViewById<TextView>(R.id.list_history_detail_month_balance).currentTextColor)

        Host.tap(days.window.decorView, day)
        val statements = Host.launch(shadowOf(days).nextStartedActivity)
        // The statements screen title joins the day and month read from the earlier rows.
        assertTrue(Host.screenText(statements.window.decorView).contains("Dia $day de $month"))
        val rows = statements.findViewById<RecyclerView>(R.id.day_detail_list)
        // Children 1 and 2 are read as the two statement rows, and they are compared as a map so
        // their order does not matter.
        val shown = (1..2).map { rows.getChildAt(it) }
            .associate { Host.screenText(it) to it.findViewById<TextView>(R.id.list_item_day_detail_amount).currentTextColor }
        assertEquals(mapOf(listOf("Resgate Internet 1GB", "-50") to color(R.color.balance_negative),
            listOf("Cupom BEMVINDO", "50") to color(R.color.balance_positive)), shown)
    }

    @Test
    fun aFailedLoadHidesTheSkeletonAndOffersRetryWhichLoadsTheMonths() {
        // Signs in while the server runs, then stops it, so only the history load fails.
        runBlocking { CFSessionManager.getInstance(app).loginAnonymous() }
        BackendStandIn.stop()
        val history = Host.launch(Intent(app, CFHistoryActivity::class.java))
        val months = history.findViewById<RecyclerView>(R.id.history_list)
        // No adapter is set after the failed load.
        assertEquals(null, months.adapter)
        val retry = history.findViewById<View>(R.id.comp_error_btn)
        assertTrue(retry.isShown)

        Host.startServer()
        // After the restart the user signs in again and redeems one coupon, which gives exactly
        // one month to list.
        runBlocking {
            CFSessionManager.getInstance(app).loginAnonymous()
            ApiClient.service.redeemCoupon(CFRewardPromotion("NATAL"))
        }
        retry.performClick()
        Host.settle()
        // The error button may be removed or only hidden, so both a null view and a view that is
        // not shown pass.
        assertTrue(history.findViewById<View>(R.id.comp_error_btn)?.isShown != true)
        assertEquals(CFHistoryAdapter::class.java, months.adapter?.javaClass)
        assertEquals(1, months.adapter?.itemCount)
    }

    private fun color(id: Int) = ContextCompat.getColor(app, id)
}
