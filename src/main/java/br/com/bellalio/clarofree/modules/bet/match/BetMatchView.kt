/*
 * User actions for the bet match screen, such as filtering, picking a championship, opening
 * details and placing bets, as a lifecycle component bound to a BetMatchScreen of the same types.
 */
package br.com.bellalio.clarofree.modules.bet.match

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch

interface BetMatchView<Match : CFBetMatch, Bet : CFBetMatch.Bet> : LifecycleComponent<BetMatchScreen<Match, Bet>> {

    fun onFilterClick()
    fun showChampionships()
    fun selectChampionship(championship: CFBetChampionship)
    fun openMatchDetails(match: Match)
    fun placeBet(match: Match, bet: Bet)
    fun showBetConfirmation(match: Match, bet: Bet)
}
