/*
 * Binds the generic BetMatchBottomSheet to winner matches and their Player options, with no body
 * of its own, so all behavior comes from the base class.
 */
package bet.winner

import android.content.Context
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.modules.bet.match.BetMatchBottomSheet

class WinnerMatchController(
    context: Context,
    match: CFBetMatch.Winner,
    listener: BetMatchBottomSheet.BetSelectionListener<CFBetMatch.Winner, CFBetMatch.Winner.Player>
) : BetMatchBottomSheet<CFBetMatch.Winner, CFBetMatch.Winner.Player>(context, match, listener)
