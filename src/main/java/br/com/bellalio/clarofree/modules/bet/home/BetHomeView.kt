/*
 * Declares what the bet home fragment asks of its presenter: reloading, loading sports, matches
 * and history, choosing a match or championship, betting directly or after an ad, and opening the
 * championship filter.
 */
package br.com.bellalio.clarofree.modules.bet.home

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team.Bet

interface BetHomeView : LifecycleComponent<BetHomeScreen> {

    fun reloadHome()

    fun applyBet(team: Team, bet: Bet)

    fun loadSports()

    fun loadMatches()

    fun selectMatch(item: Team)

    fun selectChampionship(championship: CFBetChampionship)

    fun loadHistory()

    fun requestBetWithAd(team: Team, bet: Bet)
    fun openChampionshipFilter()
}
