/*
 * Shows championships as chips in a bottom sheet and reports the tapped one to a listener.
 * Everything is built once in the init block: it binds the panel, may set the title, adds one chip
 * per championship and wires the close button. A tap on an enabled chip closes the sheet and then
 * calls the listener. The close button only dismisses.
 */
package br.com.bellalio.clarofree.modules.bet.match

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import app.binding.BetMatchChampionshipOptionBinding
import app.binding.BetMatchChampionshipPanelBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import com.google.android.material.bottomsheet.BottomSheetDialog

class BetChampionshipDialog(
    context: Context,
    categoryName: String?,
    female: Boolean,
    championships: List<CFBetChampionship>,
    listener: ChampionshipSelectedListener
) : BottomSheetDialog(context, R.style.CFStoreBottomSheetStyle) {

    init {
        setContentView(R.layout.dialog_bet_match_championship_list)
        val root = findViewById<View>(R.id.bet_match_championship_root)
        // The !! throws during construction if the inflated layout has no view with this id.
        val panelBinding = BetMatchChampionshipPanelBinding.bind(root!!)
        // With a null categoryName the title keeps the text from the layout. Otherwise the female
        // flag picks the string variant and the name is lowercased, so "Futebol" is passed as
        // "futebol".
        if (categoryName != null) {
            val titleText =
                if (female) R.string.bet_match_championship_all_title_female else R.string.bet_match_championship_all_title_male
            panelBinding.betMatchChampionshipTitle.text =
                context.getString(titleText, categoryName.lowercase())
        }

        val layoutInflater = LayoutInflater.from(context)
        championships.forEach { championship ->
            val chipBinding = BetMatchChampionshipOptionBinding.inflate(layoutInflater, panelBinding.betMatchChampionshipList, true)
            chipBinding.root.text = championship.title
            chipBinding.root.isEnabled = championship.enabled
            // Chips are never checkable, so a tap does not toggle them. Disabled chips are neither
            // clickable nor given a listener.
            chipBinding.root.isCheckable = false
            chipBinding.root.isClickable = championship.enabled
            chipBinding.root.chipBackgroundColor = ColorStateList.valueOf(Color.WHITE)
            if (championship.enabled) {
                chipBinding.root.setOnClickListener { onChampionshipClick(listener, championship, it) }
            }
        }
        panelBinding.betMatchChampionshipClose.setOnClickListener { onCancelClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onChampionshipClick(listener: ChampionshipSelectedListener, championship: CFBetChampionship, view: View) {
        // The sheet is dismissed before the callback runs, so the listener acts after the
        // selection has closed it.
        dismiss()
        listener.onChampionshipSelected(championship)
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface ChampionshipSelectedListener {

        fun onChampionshipSelected(championship: CFBetChampionship)
    }
}
