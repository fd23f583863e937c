/*
 * Adapts the generic bet-match presenter to team matches. Loading, filtering and sending bets are
 * handed to CFBetManager, always with the presenter's sport, while the bet and date are read from
 * or written to the Team object itself.
 */
package bet.match.view

import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchGroup
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.core.model.bet.CFBetSportInit
import br.com.bellalio.clarofree.modules.bet.match.BetMatchScreen
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchPresenter
import java.util.Date

class TeamBetPresenter(
    view: BetMatchScreen<Team, Team.Bet>,
    sport: CFBetSport,
    private val manager: CFBetManager
) : CFBetMatchPresenter<Team, Team.Bet>(view, sport) {

    override suspend fun loadSportInit(): CFResult<CFBetSportInit<Team>> = manager.loadSportTeam(sport)

    /**
     * Only sets the bet on the in-memory match; it does not send anything to the manager.
     */
    override fun applyBet(match: Team, bet: Team.Bet) {
        match.bet = bet
    }

    /**
     * Sends the bet through the manager together with the current sport and the match.
     */
    override suspend fun submitBet(match: Team, bet: Team.Bet): CFResult<out CFBaseModel> =
        manager.sendBetTeam(sport, match, bet)

    override fun getMatchDate(match: Team): Date = match.date

    /**
     * Gets the match groups for one championship within the current sport.
     */
    override suspend fun loadGroups(championship: CFBetChampionship): CFResult<out List<CFBetMatchGroup<Team>>> =
        manager.filterSportTeam(sport, championship)

    companion object
}
