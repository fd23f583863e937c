/*
 * Robolectric tests of which events reach SFMCSdk.trackedEvents from the anonymous-user rule, from
 * the hub's tab screens and from a package redemption. Before each test the server is started and
 * the recorded list is emptied. Each test signs in anonymously where it needs a session, drives
 * the app and lets the main looper settle. It then compares the events as sent() renders them.
 */
package br.com.bellalio.clarofree.journeys

import android.content.Intent
import android.view.View
import api.ConsentService
import app.elronex.ElronexInitializer
import app.network.ApiClient
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.promotion.CFRewardPromotion
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.redeempackage.details.CFPackageDetailPresenter
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import com.google.android.material.tabs.TabLayout
import com.haroldadmin.cnradapter.NetworkResponse
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** J32 journeys: the rules of JourneyTracker send their events to the Marketing Cloud SDK. */
@RunWith(RobolectricTestRunner::class)
class JourneyTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Host.startServer()
        // The recorded events are held on SFMCSdk, not on this test. They are emptied here so that
        // events from earlier work cannot break the exact list comparisons below.
        SFMCSdk.trackedEvents.clear()
    }

    private fun sent() = SFMCSdk.trackedEvents.map { "${it.name} ${it.attributes}" }

    /**
     * Blocks until the anonymous login returns, then settles for a second so the work it posts to
     * the main looper has run; the login's result is passed through.
     */
    private fun signIn() = runBlocking { CFSessionManager.getInstance(app).loginAnonymous() }.also { Host.settle(1000) }

    @Test
    fun theAnonymousUserEventGoesOnceADayAndOnlyWithASession() {
        val tracker = ElronexInitializer.createJourneyTracker()
        tracker.findAndExecuteRuleFor(JourneyTrigger.ANONYMOUS_USER)
        Host.settle(500)
        assertEquals(emptyList<String>(), sent())

        signIn()
        // Two calls on the same day give one event, because the first call leaves its next check
        // stored under PREF_ANONYMOUS_USER_NEXT_VERIFICATION.
        repeat(2) {
            tracker.findAndExecuteRuleFor(JourneyTrigger.ANONYMOUS_USER)
            Host.settle(500)
        }
        assertEquals(listOf("Unknown User {Anonymous=true}"), sent())

        // A next check stored for the last day of last year is due, whatever today's day of the year.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, Calendar.DECEMBER); set(Calendar.DAY_OF_MONTH, 31) }
        PreferenceStore.put("PREF_ANONYMOUS_USER_NEXT_VERIFICATION", lastYear.time)
        tracker.findAndExecuteRuleFor(JourneyTrigger.ANONYMOUS_USER)
        Host.settle(500)
        // With the stored check moved into the past, the third call sends again: the earlier event
        // plus this one makes 2.
        assertEquals(2, sent().size)
    }

    @Test
    fun theHubTabsSendTheirScreenViews() {
        signIn()
        val main = Host.launch(Intent(app, CFMainActivity::class.java))
        Host.selectTab(main, R.id.home_tab_hub)
        Host.settle(500)
        val tabs = main.findViewById<TabLayout>(R.id.fragment_challenge_hub_tab_layout)
        // Tab 1 is chosen, then tab 0, so both selections send a view. takeLast(2) drops the views
        // sent during the start and expects tab 1's MISSION_SCREEN before tab 0's
        // CHALLENGE_SCREEN.
        tabs.getTabAt(1)!!.select()
        Host.settle(1000)
        tabs.getTabAt(0)!!.select()
        Host.settle(1000)
        assertEquals(listOf("View Screen {Screen Name=MISSION_SCREEN}", "View Screen {Screen Name=CHALLENGE_SCREEN}"),
            sent().filter { it.startsWith("View Screen") }.takeLast(2))
    }

    @Test
    fun aRedeemedPackageSendsItsRedemptionCode() {
        signIn()
        val service: ConsentService = ApiClient.service
        // Redeems the coupon, then takes the first home package whose total is 50. first throws if
        // no package has that total, and the cast fails if the home call did not succeed.
        val pkg = runBlocking {
            service.redeemCoupon(CFRewardPromotion("BEMVINDO"))
            (service.getHome() as NetworkResponse.Success).body.packages.first { it.total == 50 }
        }
        // The presenter runs with no view; the redemption must send exactly one event, naming the
        // package as 1GB.
        CFPackageDetailPresenter(null, packageService = service).redeemPackage(pkg)
        Host.settle(2000)
        assertEquals(listOf("Redeem Package {Redeemed Package=1GB}"), sent())
    }
}
