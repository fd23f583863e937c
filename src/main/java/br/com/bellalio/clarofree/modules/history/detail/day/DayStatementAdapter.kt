/*
 * Binds a day's statements into a RecyclerView with a fixed header row in front. Position 0 is the
 * header, filled from two string resources. Every later position maps to the statement one index
 * back and shows its action plus an amount that is signed and colored by StatementType. Both row
 * kinds inflate the same item layout, so the view type decides only what text is bound, not which
 * layout is built.
 */
package br.com.bellalio.clarofree.modules.history.detail.day

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.history.CFHistoryDayStatement
import br.com.bellalio.clarofree.core.model.history.StatementType
import app.binding.HistoryDetailDayItemBinding

class DayStatementAdapter(
    private val mValues: List<CFHistoryDayStatement>
) : RecyclerView.Adapter<DayStatementAdapter.DayStatementViewHolder>() {

    companion object {
        private const val HEADER_TYPE = 0
        private const val ITEM_TYPE = 1
    }

    inner class DayStatementViewHolder(view: HistoryDetailDayItemBinding) : RecyclerView.ViewHolder(view.root) {
        val actionView: TextView = view.listItemDayDetailAction
        val amountView: TextView = view.listItemDayDetailAmount
    }

    // One extra row for the header at position 0
    override fun getItemCount(): Int {
        // An empty list still yields one row: the header alone.
        return mValues.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; with three statements, positions 1 to 3 are items.
        return if (position == 0) HEADER_TYPE else ITEM_TYPE
    }

    override fun onBindViewHolder(holder: DayStatementViewHolder, position: Int) {
        if (getItemViewType(position) == HEADER_TYPE) {
            with(holder) {
                actionView.text = actionView.context.getString(R.string.history_day_detail_list_header_left)
                amountView.text = amountView.context.getString(R.string.history_day_detail_list_header_right)
            }
        } else {
            // Shifts past the header: position 1 shows mValues[0], and position 3 shows
            // mValues[2].
            val value = mValues[position - 1]
            with(holder) {
                actionView.text = value.action
                // OUT amounts get a minus prefix and the negative color, so 10 OUT reads "-10";
                // any other type shows the bare amount in the positive color.
                if (value.type == StatementType.OUT) {
                    amountView.text = "-" + value.amount
                    amountView.setTextColor(ContextCompat.getColor(amountView.context, R.color.balance_negative))
                } else {
                    amountView.text = value.amount.toString()
                    amountView.setTextColor(ContextCompat.getColor(amountView.context, R.color.balance_positive))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayStatementViewHolder {
        // viewType is ignored here: header and item rows share this layout, so the header text
        // goes into the same two holder fields.
        val layout = HistoryDetailDayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return DayStatementViewHolder(layout)
    }
}
