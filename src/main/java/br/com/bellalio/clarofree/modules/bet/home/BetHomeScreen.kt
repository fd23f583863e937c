/*
 * Calls the bet home view must answer. It shows and hides the loading states for matches, history
 * and load-more. It also opens the bet, processing, timing and rewarded-ad dialogs, and receives
 * the championships, matches and history rows to display. It extends DialogHost, so implementers
 * provide that as well.
 */
package br.com.bellalio.clarofree.modules.bet.home

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.modules.bet.match.BetListItem

interface BetHomeScreen : DialogHost {

    fun showAfterEndTimeDialog()
    fun showBeforeStartTimeDialog()
    fun showHistoryLoading()
    fun showProcessingDialog()
    fun showChampionships(title: String?, enabled: Boolean, data: List<CFBetChampionship>)
    fun dismissProcessingDialog()
    fun hideLoadMoreLoading()
    fun showBaseModel(data: CFBaseModel)
    fun showError(message: CFErrorModel)
    fun showHistoryEmpty()
    fun showRewardedAd(adUnitId: String, team: CFBetMatch.Team, bet: CFBetMatch.Team.Bet)
    fun showBetPlaced(team: CFBetMatch.Team)
    fun showLoadMoreLoading()
    fun showMatches(items: List<BetListItem>, adUnitId: String?)
    fun showErrorMessage(error: CFErrorModel)
    fun showBetDialog(team: CFBetMatch.Team)
    fun hideHistoryLoading()
    fun hideMatchesLoading()
    fun showMatchesLoading()
    /**
     * Rows meant for BetHistoryAdapter, whose setLoading only finds a LoadMore entry when it is
     * the last one.
     */
    fun showHistoryItems(sortedBy: List<CFBetHomeHistoryModel>)
}
