/*
 * Shows a dialog that lets the user bet on a team match with two checkboxes, one per team, and
 * returns the chosen bet to a selection listener. The init block fills in the team names, wires
 * the handlers and then restores any earlier bet by checking the boxes. Every checkbox change goes
 * through onCheckedChanged, which reads the combined state through getSelectedBet and refreshes
 * the save button, the outcome labels and the checkbox backgrounds. Save reads the same state
 * again and passes a non-null bet to the listener.
 */
package bet.match.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.BetMatchTeamDialogBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team
import br.com.bellalio.clarofree.modules.bet.match.BetMatchBottomSheet
import android.widget.CompoundButton

class TeamBetDialog(
    context: Context,
    match: Team,
    listener: BetMatchBottomSheet.BetSelectionListener<Team, Team.Bet>
) : BetMatchBottomSheet<Team, Team.Bet>(context, match, listener),
    CompoundButton.OnCheckedChangeListener {

    private val binding = BetMatchTeamDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)

        binding.close.setOnClickListener { onCloseClicked(it) }

        binding.checkA.text = match.teamA
        binding.checkB.text = match.teamB
        // The change listeners are attached before the earlier bet is restored below, so restoring
        // it runs onCheckedChanged and the labels match that bet.
        binding.checkA.setOnCheckedChangeListener(this)
        binding.checkB.setOnCheckedChangeListener(this)

        binding.saveButton.setOnClickListener { onConfirmClicked(listener, match, it) }

        when (match.bet) {
            null -> {}
            Team.Bet.TEAM_A -> binding.checkA.isChecked = true
            Team.Bet.TEAM_B -> binding.checkB.isChecked = true
            // Checking A first runs the handler once with TEAM_A, and checking B then runs it
            // again with DRAW, so DRAW is the state left shown.
            Team.Bet.DRAW -> {
                binding.checkA.isChecked = true
                binding.checkB.isChecked = true
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(
        listener: BetMatchBottomSheet.BetSelectionListener<Team, Team.Bet>,
        match: Team,
        view: View
    ) {
        // With neither box checked nothing happens and the dialog stays open; this method never
        // calls dismiss.
        when (val bet = getSelectedBet()) {
            null -> {}
            else -> listener.onBetSelected(match, bet)
        }
    }

    // Both teams checked means a draw
    private fun getSelectedBet(): Team.Bet? {
        // A is tested first, so both boxes map to DRAW. Only A gives TEAM_A, only B gives TEAM_B,
        // and neither gives null.
        return when {
            binding.checkA.isChecked -> {
                if (binding.checkB.isChecked) {
                    Team.Bet.DRAW
                } else {
                    Team.Bet.TEAM_A
                }
            }

            binding.checkB.isChecked -> Team.Bet.TEAM_B
            else -> null
        }
    }

    override fun onCheckedChanged(checkBox: CompoundButton, state: Boolean) {
        val bet = getSelectedBet()
        binding.saveButton.isEnabled = bet != null

        // All four labels are hidden first, so that just the one matching the new bet ends up
        // visible. The winner labels use INVISIBLE and keep their space, while the draw and none
        // labels use GONE.
        binding.betMatchTeamBetWinnerA.visibility = View.INVISIBLE
        binding.betMatchTeamBetWinnerB.visibility = View.INVISIBLE
        binding.betMatchTeamBetDraw.visibility = View.GONE
        binding.betMatchTeamBetNoneSelected.visibility = View.GONE

        when (bet) {
            null -> binding.betMatchTeamBetNoneSelected.visibility = View.VISIBLE
            Team.Bet.TEAM_A -> binding.betMatchTeamBetWinnerA.visibility = View.VISIBLE
            Team.Bet.TEAM_B -> binding.betMatchTeamBetWinnerB.visibility = View.VISIBLE
            Team.Bet.DRAW -> binding.betMatchTeamBetDraw.visibility = View.VISIBLE
        }

        // For a draw, both boxes take the draw background. Any other result, including null, gives
        // both the winner background.
        if (bet == Team.Bet.DRAW) {
            binding.checkA.setBackgroundResource(R.drawable.bg_bet_match_team_check_draw)
            binding.checkB.setBackgroundResource(R.drawable.bg_bet_match_team_check_draw)
        } else {
            binding.checkA.setBackgroundResource(R.drawable.bg_bet_match_team_check_winner)
            binding.checkB.setBackgroundResource(R.drawable.bg_bet_match_team_check_winner)
        }
    }
}
