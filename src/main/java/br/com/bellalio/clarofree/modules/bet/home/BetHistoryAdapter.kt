/*
 * Binds the bet history list. Each row is either a past match result or a load-more row. A result
 * row shows the date, sport, teams, the chosen bet, the score and a colored status badge. A
 * load-more row shows either a button or a spinner. getItemViewType maps each model to a view
 * type, onCreateViewHolder turns that into the matching holder, and onBindViewHolder fills it.
 * setItems replaces the whole list, while setLoading only flips the trailing LoadMore entry and
 * redraws that row; a click on its button is forwarded to HistoryListener.onLoadMore.
 */
package br.com.bellalio.clarofree.modules.bet.home

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.BetHomePastLoadMoreBinding
import app.binding.BetHomePastTeamBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchResult
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import java.text.SimpleDateFormat
import java.util.Locale

class BetHistoryAdapter(private val listener: HistoryListener) :
    RecyclerView.Adapter<BetHistoryAdapter.BaseViewHolder>() {

    /**
     * Current rows, replaced as a whole by setItems; setLoading mutates the LoadMore object held
     * in this list rather than replacing the list.
     */
    private var items: List<CFBetHomeHistoryModel> = emptyList()

    /**
     * Called when the load-more button is clicked; what loading more means is left to the
     * implementer.
     */
    interface HistoryListener {
        fun onLoadMore()
    }

    private class ResultViewHolder(val binding: BetHomePastTeamBinding) : BaseViewHolder(binding.root)
    private class LoadMoreViewHolder(val binding: BetHomePastLoadMoreBinding) : BaseViewHolder(binding.root)
    /**
     * Sealed so the when in onBindViewHolder is checked against exactly these two holder kinds.
     */
    sealed class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object

    /**
     * Pattern gives abbreviated weekday, day, full month name and year in Brazilian Portuguese;
     * onBindViewHolder capitalizes the first character afterwards.
     */
    private val dateFormat = SimpleDateFormat("E d MMMM yyyy", Locale("pt", "BR"))

    /**
     * Styles the status badge: the container background gets a light tint, the icon and label
     * share a stronger color, and the icon and text are picked per status; UNDEFINED renders as
     * waiting, RIGHT as winner, WRONG as wrong.
     */
    private fun bindStatus(status: CFBetMatchResult.BetStatus, view: View, icon: ImageView, text: TextView) {
        when (status) {
            CFBetMatchResult.BetStatus.UNDEFINED -> {
                val context = view.context
                view.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.bet_waiting_background)
                )
                icon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.bet_waiting)
                )
                text.setTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.bet_waiting)
                    )
                )
                icon.setImageResource(R.drawable.ic_alarm_circle)
                text.setText(R.string.bet_home_past_status_waiting)
            }
            CFBetMatchResult.BetStatus.RIGHT -> {
                val context = view.context
                view.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.bet_winner_background)
                )
                icon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.bet_winner)
                )
                text.setTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.bet_winner)
                    )
                )
                icon.setImageResource(R.drawable.ic_ranking_checked)
                text.setText(R.string.bet_home_past_status_winner)
            }
            CFBetMatchResult.BetStatus.WRONG -> {
                val context = view.context
                view.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.bet_wrong_background)
                )
                icon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.bet_wrong)
                )
                text.setTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.bet_wrong)
                    )
                )
                icon.setImageResource(R.drawable.ic_cancel_filled)
                text.setText(R.string.bet_home_past_status_wrong)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The casts below rely on getItemViewType having chosen the holder from this same model,
        // so a Result always lands in a ResultViewHolder and a LoadMore in a LoadMoreViewHolder.
        val model = items[position]

        when (holder) {
            is ResultViewHolder -> {
                val context = holder.itemView.context
                model as CFBetHomeHistoryModel.Result
                val result = model.result
                // getItemViewType throws for any result whose team is null, so reaching this line
                // means team is set.
                val team = result.team!!

                val binding = holder.binding

                // The pt-BR format can start with a lowercase weekday, so only the first character
                // is titlecased and the rest stays as formatted.
                binding.date.text = dateFormat.format(result.date).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                }

                result.sport!!.also {
                    binding.sportIcon.setImageResource(it.icon)
                    binding.sportName.setText(it.title)
                }

                binding.sportChampionship.text = result.championship

                binding.teamA.text = team.teamA
                binding.teamB.text = team.teamB

                // A draw bet gets the draw style and a fixed label; any other bet gets the winner
                // style and names a team, TEAM_A giving teamA and every other value teamB.
                if (team.bet == CFBetMatch.Team.Bet.DRAW) {
                    binding.bet.setBackgroundResource(R.drawable.bg_bet_match_team_draw)
                    binding.bet.setTextColor(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.bet_draw)
                        )
                    )
                    binding.bet.setText(R.string.bet_match_team_option_draw)
                } else {
                    binding.bet.setBackgroundResource(R.drawable.bg_bet_match_team_winner)
                    binding.bet.setTextColor(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.bet_winner)
                        )
                    )
                    val winner = if (team.bet == CFBetMatch.Team.Bet.TEAM_A) team.teamA else team.teamB
                    binding.bet.text = context.getString(R.string.bet_home_past_bet_winner, winner)
                }

                val splittedResult = result.result

                // Example: entries "2" and "1" show "2 x 1", while for volleyball entries "25" and
                // "20" show "25 20"; no entries, or an empty first entry, shows "-".
                binding.result.text = when {
                    splittedResult.isEmpty() || splittedResult.first().isEmpty() -> "-"
                    result.sport == CFBetSport.VOLLEYBALL -> splittedResult.joinToString(" ")
                    else -> splittedResult.joinToString(" x ")
                }

                bindStatus(
                    result.status,
                    binding.betHomePastTeamStatusContainer,
                    binding.betHomePastTeamStatusIcon,
                    binding.betHomePastTeamStatusText
                )
            }
            is LoadMoreViewHolder -> {
                model as CFBetHomeHistoryModel.LoadMore
                val binding = holder.binding

                // isInvisible hides the button but keeps its layout space, whereas the spinner is
                // removed from layout entirely when not loading.
                binding.betHomePastLoadMoreButton.isInvisible = model.isLoading
                binding.betHomePastLoadMoreLoading.isVisible = model.isLoading
                // Reattached on every bind; the handler ignores the clicked view and only calls
                // HistoryListener.onLoadMore.
                binding.betHomePastLoadMoreButton.setOnClickListener(::onLoadMoreClicked)
            }
        }
    }

    private fun onLoadMoreClicked(view: View) {
        listener.onLoadMore()
    }

    override fun getItemCount(): Int = items.size

    /**
     * View type 0 is a team result and 2 is the load-more row; these numbers must match the cases
     * in onCreateViewHolder, which throws for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is CFBetHomeHistoryModel.Result -> {
                when (item.result.team) {
                    // Rejecting teamless results here is what lets onBindViewHolder use team!!
                    // without a further check.
                    null -> throw NotImplementedError("Only type team is implemented")
                    else -> 0
                }
            }
            is CFBetHomeHistoryModel.LoadMore -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> ResultViewHolder(BetHomePastTeamBinding.inflate(inflater, parent, false))
            2 -> LoadMoreViewHolder(BetHomePastLoadMoreBinding.inflate(inflater, parent, false))
            else -> throw IllegalStateException("Does not exists holder for type $viewType")
        }
    }

    /**
     * Swaps the whole list and redraws every row; no diffing is done between the old and new
     * lists.
     */
    fun setItems(value: List<CFBetHomeHistoryModel>) {
        items = value
        notifyDataSetChanged()
    }

    /**
     * Only the last row is checked, so a LoadMore anywhere else yields null; items.last() requires
     * a non-empty list.
     */
    private fun findLoadMoreItem(): CFBetHomeHistoryModel.LoadMore? {
        return items.last() as? CFBetHomeHistoryModel.LoadMore
    }

    /**
     * Example: after setItems with Result, Result, LoadMore, setLoading(true) sets the flag on
     * that LoadMore and redraws position 2 to show the spinner. Without a trailing LoadMore,
     * nothing happens.
     */
    fun setLoading(loading: Boolean) {
        findLoadMoreItem()?.also {
            it.isLoading = loading
            notifyItemChanged(items.indexOf(it))
        }
    }
}
