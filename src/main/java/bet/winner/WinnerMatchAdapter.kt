/*
 * Adapts the generic CFBetMatchAdapter to winner bets by supplying a view holder for
 * CFBetMatch.Winner rows. createMatchViewHolder inflates the winner layout and passes the
 * adapter's listener to each holder. The holder shows the chosen bet's name or an empty-option
 * text and the formatted date, and forwards container taps to onMatchClick.
 */
package bet.winner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AdapterBetMatchItemWinnerBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.modules.bet.match.BetListItem
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchAdapter

class WinnerMatchAdapter(listener: CFBetMatchAdapter.MatchListener<CFBetMatch.Winner>) :
    CFBetMatchAdapter<CFBetMatch.Winner>(listener, CFBetMatch.Winner::class.java) {

    override fun createMatchViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MatchHolder<CFBetMatch.Winner> =
        WinnerViewHolder(
            AdapterBetMatchItemWinnerBinding.inflate(inflater, parent, false),
            listener
        )

    /**
     * Keeps its own listener reference, so click handling needs no access to the adapter.
     */
    private class WinnerViewHolder(
        private val binding: AdapterBetMatchItemWinnerBinding,
        private val listener: MatchListener<CFBetMatch.Winner>
    ) : MatchHolder<CFBetMatch.Winner>(binding.root, CFBetMatch.Winner::class.java) {

        override fun bindMatch(match: BetListItem.Match<CFBetMatch.Winner>) {
            // A null bet and a null or empty name both fall back to the empty-option string
            // resource.
            if (match.match.bet?.name.isNullOrEmpty()) {
                binding.winnerName.setText(R.string.bet_match_winner_empty_option)
            } else {
                binding.winnerName.text = match.match.bet?.name
            }
            // formatDate is inherited from MatchHolder and receives the item's showDate flag.
            binding.winnerTime.text = formatDate(match.match.date, match.showDate)

            // The click listener is reassigned on every bind, so a recycled holder reports the
            // match it currently shows.
            binding.winnerContainer.setOnClickListener { onWinnerClicked(this, match, it) }
        }

        private fun onWinnerClicked(
            holder: WinnerViewHolder,
            match: BetListItem.Match<CFBetMatch.Winner>,
            view: View
        ) {
            holder.listener.onMatchClick(match)
        }
    }
}
