/*
 * Binds month statements into a RecyclerView, with one extra header row at position 0. Item count
 * and list indexes are both shifted by one for that header. Each item row carries its statement as
 * the root layout's tag, and a single shared click listener reads the tag to pass the tapped
 * statement to OnItemClickListener.
 */
package br.com.bellalio.clarofree.modules.history.detail.month

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthStatement
import app.binding.HistoryDetailMonthItemBinding

class HistoryMonthAdapter(private val months: List<CFHistoryMonthStatement>, private val listener: OnItemClickListener?, private val context: Context):
    RecyclerView.Adapter<HistoryMonthAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // With 3 statements the list has 4 rows, and an empty list still shows the header.
        return months.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) LIST_HEADER else LIST_ITEM
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {

        if (getItemViewType(i) == LIST_HEADER) {
            holder.dayView.text = context.getString(R.string.history_detail_list_header_left)
            holder.balanceView.text = context.getString(R.string.history_detail_list_header_right)
            // Rows are recycled and an item view keeps its click listener, so turning clickability
            // off is what blocks taps on the header.
            holder.rootLayout.isClickable = false
            holder.rootLayout.isFocusable = false
        } else {
            // Position 1 reads months[0], and so on down the list.
            val day = months[i - 1]
            holder.dayView.text = day.day.toString()
            holder.balanceView.text = day.amount.toString()
            holder.rootLayout.isClickable = true
            holder.rootLayout.isFocusable = true

            // An amount of 0 counts as negative, so it gets the balance_negative color.
            if (day.amount <= 0) {
                holder.balanceView.setTextColor(ContextCompat.getColor(holder.balanceView.context, R.color.balance_negative))
            } else {
                holder.balanceView.setTextColor(ContextCompat.getColor(holder.balanceView.context, R.color.balance_positive))
            }

            with(holder.rootLayout) {
                // The tag is what clickListener casts back to a statement, so only rows bound here
                // can be clicked.
                tag = day
                setOnClickListener(clickListener)
            }
        }
    }

    /**
     * viewType is ignored, so the header uses the same layout as the item rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = HistoryDetailMonthItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(mView: HistoryDetailMonthItemBinding) : RecyclerView.ViewHolder(mView.root) {
        val dayView: TextView
        val rootLayout: ConstraintLayout
        val balanceView: TextView

        init {
            rootLayout = mView.listHistoryMonthItem
            dayView = mView.listHistoryDetailMonth
            balanceView = mView.listHistoryDetailMonthBalance
        }
    }

    /**
     * One instance is shared by all rows, and the tapped row comes from the view's tag rather than
     * from its position.
     */
    private val clickListener = View.OnClickListener { view ->
        val day = view.tag as CFHistoryMonthStatement
        listener?.onItemClick(day)
    }


    interface OnItemClickListener {
        fun onItemClick(item: CFHistoryMonthStatement)
    }

    /** Constants */

    companion object {
        private const val LIST_HEADER = 0
        private const val LIST_ITEM = 1
    }
}
