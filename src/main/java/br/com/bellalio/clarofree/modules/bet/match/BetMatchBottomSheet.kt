/*
 * Abstract bottom sheet for a single match, with the same sheet style as the championship dialog.
 * The listener interface ties bet selection callbacks to the same match and bet types.
 */
package br.com.bellalio.clarofree.modules.bet.match

import android.content.Context
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BetMatchBottomSheet<Match : CFBetMatch, Bet : CFBetMatch.Bet>(context: Context, private val match: Match, private val listener: BetSelectionListener<Match, Bet>) : BottomSheetDialog(
    context, R.style.CFStoreBottomSheetStyle) {

    interface BetSelectionListener<Match : CFBetMatch, Bet : CFBetMatch.Bet> {
        fun onBetSelected(match: Match, bet: Bet)
    }
}
