/*
 * Signs in by phone on a new server, turns the bet feature on through stored remote-config values,
 * and opens the football match screen straight from its intent. It then picks a side in the team
 * dialog of one match and expects the success toast.
 */
package br.com.bellalio.clarofree.modules.bet

import android.content.Context
import android.view.View
import android.widget.CheckBox
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.modules.bet.match.team.CFBetMatchTeamActivity
import br.com.bellalio.clarofree.modules.redeempackage.rowsOf
import br.com.bellalio.clarofree.modules.redeempackage.signInByPhone
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendStandIn

/** J30: the sports grid that would open the per-sport screens is never attached, so they run from their own intent. */
@RunWith(RobolectricTestRunner::class)
class BetSportScreensTest {

    @Test
    fun theFootballScreenListsTheMatchesAndTakesABet() {
        val app = RuntimeEnvironment.getApplication()
        // Stopping the server before starting it gives a new one, so bets and sign-ins from
        // earlier tests do not carry over.
        BackendStandIn.stop()
        Host.startServer()
        signInByPhone("11999990001")
        // The JSON is written under the key the wrapper reads, so it must be stored before
        // fetchRemoteConfig runs for enabled=true to be picked up.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("world_cup_bet", """{"enabled": true, "betRewardValues": {}, "minutesBeforeGameLimit": 60, "daysBeforeGameOpening": 3}""").commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        Host.settle(500)

        val screen = Host.launch(CFBetMatchTeamActivity.newIntent(app, CFBetSport.FOOTBALL))
        // Picks the list row whose text contains the team name and clicks its team container,
        // which opens the dialog read on the next line.
        rowsOf(screen.findViewById(R.id.bet_base_list)).first { "Palmeiras" in Host.screenText(it) }.findViewById<View>(R.id.bet_match_item_team_container).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.bet_match_team_check_b).isChecked = true
        dialog.findViewById<View>(R.id.bet_match_team_save).performClick()
        Host.settle()
        // The toast is compared with the app's own string resource, not with a literal.
        assertEquals(app.getString(R.string.bet_match_processing_success), ShadowToast.getTextOfLatestToast())
    }
}
