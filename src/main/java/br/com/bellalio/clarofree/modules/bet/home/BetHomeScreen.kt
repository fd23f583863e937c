package br.com.bellalio.clarofree.modules.bet.home

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.modules.bet.match.BetListItem

/**
 * Screen contract for the bet home, which can also host dialogs through DialogHost.
 */
interface BetHomeScreen : DialogHost {

    fun showAfterEndTimeDialog()
    fun showBeforeStartTimeDialog()
    fun showEmptyView()
    fun showProcessingDialog()
    fun showChampionships(title: String?, enabled: Boolean, data: List<CFBetChampionship>)
    fun dismissProcessingDialog()
    fun onRetry()
    fun showBaseModel(data: CFBaseModel)
    fun showError(message: CFErrorModel)
    fun onRefresh()
    fun showRewardedAd(adUnitId: String, team: CFBetMatch.Team, bet: CFBetMatch.Team.Bet)
    fun showBetPlaced(team: CFBetMatch.Team)
    fun onHistoryLoaded()
    fun showHistory(items: List<BetListItem>, title: String?)
    fun showErrorMessage(error: CFErrorModel)
    fun onTeamClicked(team: CFBetMatch.Team)
    fun onBackPressed()
    fun openRules()
    fun openHistory()
    /**
     * The list may mix Result and LoadMore entries; BetHistoryAdapter only finds a LoadMore entry
     * when it is the last element.
     */
    fun showHistoryItems(sortedBy: List<CFBetHomeHistoryModel>)
}
