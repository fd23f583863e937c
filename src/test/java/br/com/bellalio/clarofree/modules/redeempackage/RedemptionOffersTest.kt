/*
 * Covers the package-redemption card on the challenges tab and the trial onboarding sheet, for a
 * user signed in by phone. Before each test the server is stopped and started again, and then the
 * sign-in happens. challenges() opens the main screen on the hub's challenge tab, and started()
 * empties the activity's queue of started intents and returns their class names. The first test
 * reads which package the card offers, then follows its positive and negative buttons. The second
 * builds the trial sheet on the challenges fragment and walks through its two steps.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.main.hub.challenge.CFChallengeFragment
import br.com.bellalio.clarofree.modules.redeempackage.details.CFPackageDetailActivity
import br.com.bellalio.clarofree.modules.widget.custom.CFTrialBottomSheetDialog
import br.com.bellalio.clarofree.modules.widget.custom.CFTrialBottomSheetStep
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

/** J28: the redemption card on the challenges list, and the trial onboarding sheet. */
@RunWith(RobolectricTestRunner::class)
class RedemptionOffersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Stopping first means every test gets a server that was started again in this setup.
        BackendStandIn.stop()
        Host.startServer()
        signInByPhone("11999990001")
    }

    /** The main screen on its challenges tab, which refreshes the wallet and its package list. */
    private fun challenges(): Activity {
        // startNewTask only records the intent on the application; the next line launches it.
        CFMainActivity.startNewTask(app, CFMainTabType.HUB)
        val main = Host.launch(shadowOf(app).nextStartedActivity) as CFMainActivity
        // The start may have moved on to the daily mission; the program's own route back to the hub.
        main.openHubTab(CFHubTabType.CHALLENGE)
        Host.settle()
        return main
    }

    /**
     * generateSequence ends at the first null, so each call removes every queued start and a later
     * call sees only newer ones.
     */
    private fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun theCardOffersTheBestPackageTheBalanceCoversAndStaysClosedForTheConfiguredDays() {
        val main = challenges()
        val card = main.findViewById<View>(R.id.challenges_banner)
        assertEquals(View.VISIBLE, card.visibility)
        // A balance of 120 covers the 50-coin package, not the 200-coin one.
        val best = Hawk.get<CFDtoPackages>("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST").packages!!.first { it.total == 50 }
        assertEquals(app.getString(R.string.card_package_redemption_format, best.packageRedemptionText, 50),
            card.findViewById<TextView>(R.id.package_redemption_title).text.toString())
        // Discards the starts from opening the main screen, so the check after the tap sees only
        // what the button starts.
        started(main)
        card.findViewById<View>(R.id.package_redemption_button_positive).performClick()
        assertTrue(started(main).contains(CFPackageDetailActivity::class.java.name))

        card.findViewById<View>(R.id.package_redemption_button_negative).performClick()
        assertEquals(View.GONE, card.visibility)
        // A newly opened challenges screen still hides the card, so the dismissal lasts beyond the
        // screen that received it.
        assertEquals(View.GONE, challenges().findViewById<View>(R.id.challenges_banner).visibility)
    }

    @Test
    fun theTrialSheetOffersAVideoAndThenThePackageTheBalanceCovers() {
        // Cast so that supportFragmentManager is reachable.
        val main = challenges() as FragmentActivity
        // Recurses into child fragment managers, because the challenges fragment sits inside
        // nested fragments rather than at the top level.
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        val fragment = all(main.supportFragmentManager.fragments).first { it is CFChallengeFragment }
        // The sheet is built on the fragment and shown directly, without going through the
        // onboarding that would normally open it.
        val sheet = CFTrialBottomSheetDialog(fragment).also { it.show() }
        val title = sheet.findViewById<TextView>(R.id.comp_trial_bottom_sheet_title)!!
        val left = sheet.findViewById<View>(R.id.comp_trial_bottom_sheet_left_btn)!!
        assertEquals(app.getString(R.string.onboarding_trial_title), title.text.toString())
        // Watching asks the ads SDK for the trial campaign; without one the button comes back.
        left.performClick()
        Host.settle(2000)
        // The button must show again after the settle when no trial campaign is returned.
        assertEquals(View.VISIBLE, left.visibility)

        // showStep jumps straight to the package step, skipping a watched video.
        sheet.showStep(CFTrialBottomSheetStep.PACKAGE)
        assertEquals(app.getString(R.string.onboarding_redeem_title), title.text.toString())
        left.performClick()
        // In the package step the left button opens the package detail.
        assertTrue(started(main).contains(CFPackageDetailActivity::class.java.name))
    }
}
