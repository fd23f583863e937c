/*
 * Shows one row per sport with its title and icon. A row gets a highlight marker when the item is
 * highlighted and reduced opacity when it is disabled. Each row's click is forwarded, as the bound
 * SportItem, to SportListener.onSportSelected.
 */
package br.com.bellalio.clarofree.modules.bet.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.BetHomeSportsBinding

class BetSportAdapter(private val listener: SportListener) :
    RecyclerView.Adapter<BetSportAdapter.SportViewHolder>() {

    private var sports: List<SportItem> = emptyList()

    interface SportListener {
        fun onSportSelected(sport: SportItem)
    }

    class SportViewHolder(val binding: BetHomeSportsBinding) : RecyclerView.ViewHolder(binding.root)

    private fun onSportClicked(sport: SportItem, view: View) {
        listener.onSportSelected(sport)
    }

    override fun getItemCount(): Int = sports.size

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        val sport = sports[position]

        holder.binding.name.setText(sport.sport.title)
        holder.binding.icon.setImageResource(sport.sport.icon)

        holder.binding.betHomeSportHighlight.isVisible = sport.isHighlight

        // Disabled sports are only dimmed to 30% opacity; the click listener below is still
        // attached, so onSportSelected receives disabled items too.
        holder.binding.root.alpha = if (sport.isEnabled) 1F else .3F

        holder.binding.root.setOnClickListener { view ->
            onSportClicked(sport, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BetHomeSportsBinding.inflate(inflater, parent, false)
        return SportViewHolder(binding)
    }
}
