/*
 * Binds monthly history entries into RecyclerView rows that show the month and the balance, and
 * reports row taps to an optional listener. Each row's root view carries its month as its tag. One
 * shared click listener reads that tag back, so no listener is built per row.
 */
package br.com.bellalio.clarofree.modules.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryItemBinding
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonth

class CFHistoryAdapter(
        mValues: List<CFHistoryMonth>,
        private val listener: OnMonthClickListener?
) : RecyclerView.Adapter<CFHistoryAdapter.ViewHolder>() {

    private val months = mValues

    /**
     * The cast holds because onBindViewHolder sets the tag to a CFHistoryMonth before attaching
     * this listener; with a null listener, taps do nothing.
     */
    private val clickListener = View.OnClickListener { v ->
        val item = v.tag as CFHistoryMonth
        listener?.onMonthClick(item)
    }

    override fun getItemCount(): Int = months.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val month = months[position]
        holder.monthView.text = month.month
        // Shown through toString with no formatting.
        holder.balanceView.text = month.balance.toString()

        with(holder.root) {
            tag = month
            setOnClickListener(clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class ViewHolder(mView: HistoryItemBinding) : RecyclerView.ViewHolder(mView.root) {
        val root: ConstraintLayout = mView.listHistoryRoot
        val monthView: TextView = mView.listHistoryMonth
        val balanceView: TextView = mView.listHistoryBalance
    }

    interface OnMonthClickListener {
        fun onMonthClick(item: CFHistoryMonth)
    }
}
