/*
 * Shows team matches in a list. The generic match adapter asks createMatchViewHolder for a holder,
 * and the holder binds one match: the team names, the formatted time and a tint on each team's
 * indicator taken from the current bet. A tap on the row is passed back to the adapter's
 * MatchListener.
 */
package bet.match.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.BetMatchItemTeamBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team
import br.com.bellalio.clarofree.modules.bet.match.BetListItem
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchAdapter

class TeamMatchAdapter(listener: CFBetMatchAdapter.MatchListener<Team>) :
    CFBetMatchAdapter<Team>(listener, Team::class.java) {

    override fun createMatchViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CFBetMatchAdapter.MatchHolder<Team> {
        // attachToRoot is false, so the list places the inflated row itself.
        val binding = BetMatchItemTeamBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, listener)
    }

    /**
     * Holds the row binding and the listener it forwards taps to.
     */
    private class ViewHolder(
        private val binding: BetMatchItemTeamBinding,
        private val listener: CFBetMatchAdapter.MatchListener<Team>
    ) : CFBetMatchAdapter.MatchHolder<Team>(binding.root, Team::class.java) {

        override fun bindMatch(match: BetListItem.Match<Team>) {
            binding.teamA.setText(match.match.teamA)
            binding.teamB.setText(match.match.teamB)
            // formatDate comes from the base holder and receives the item's showDate flag along
            // with the match date.
            binding.teamTime.text = formatDate(match.match.date, match.showDate)

            // Tint each team's indicator according to the current bet
            when (match.match.bet) {
                // Each case sets both indicators, so a recycled row never keeps the tint of a
                // match it showed earlier. With no bet, both are white.
                null -> {
                    binding.teamAIndicator.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    binding.teamBIndicator.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                }

                // The chosen team gets the winner color and the other team is reset to white. The
                // TEAM_B case below mirrors this.
                Team.Bet.TEAM_A -> {
                    binding.teamAIndicator.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.bet_winner))
                    binding.teamBIndicator.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                }

                Team.Bet.TEAM_B -> {
                    binding.teamAIndicator.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    binding.teamBIndicator.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.bet_winner))
                }

                // A draw tints both indicators with the draw color.
                Team.Bet.DRAW -> {
                    binding.teamAIndicator.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.bet_draw))
                    binding.teamBIndicator.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.bet_draw))
                }
            }

            // The click listener is set again on each bind so that it refers to the item now shown
            // in this row.
            binding.teamContainer.setOnClickListener { onMatchClicked(match, it) }
        }

        private fun onMatchClicked(match: BetListItem.Match<Team>, view: View) {
            // The whole list item is passed on, not only the Team inside it.
            listener.onMatchClick(match)
        }
    }
}
