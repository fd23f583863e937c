/*
 * Specializes CFBetMatchPresenter for winner bets by routing each data operation to CFBetManager
 * with the presenter's sport. Loading the initial state, filtering by championship and submitting
 * a bet each delegate to a matching manager call. applyBet only updates the match locally by
 * storing the chosen player in match.bet. The base presenter invokes these overrides.
 */
package bet.winner

import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchGroup
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.core.model.bet.CFBetSportInit
import br.com.bellalio.clarofree.modules.bet.match.BetMatchScreen
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchPresenter

class WinnerMatchPresenter(
    view: BetMatchScreen<CFBetMatch.Winner, CFBetMatch.Winner.Player>,
    sport: CFBetSport,
    private val manager: CFBetManager
) : CFBetMatchPresenter<CFBetMatch.Winner, CFBetMatch.Winner.Player>(view, sport) {

    override suspend fun loadSportInit(): CFResult<CFBetSportInit<CFBetMatch.Winner>> =
        manager.loadSportWinner(sport)

    /**
     * Only mutates the in-memory match; sending happens separately in submitBet.
     */
    override fun applyBet(match: CFBetMatch.Winner, bet: CFBetMatch.Winner.Player) {
        match.bet = bet
    }

    override suspend fun submitBet(
        winner: CFBetMatch.Winner,
        player: CFBetMatch.Winner.Player
    ): CFResult<out CFBaseModel> = manager.sendBetWinner(sport, winner, player)

    override fun getMatchDate(match: CFBetMatch.Winner) = match.date

    override suspend fun loadGroups(championship: CFBetChampionship): CFResult<out List<CFBetMatchGroup<CFBetMatch.Winner>>> =
        manager.filterSportWinner(sport, championship)

    companion object
}
