/*
 * Declares the calls a bet match UI must support: loading states, errors, processing dialogs, the
 * championship picker, the bet list and rewarded ads. The shared Match and Bet type parameters
 * keep showMatch, showBetPlaced and showRewardedAd on the same concrete types. It extends
 * DialogHost.
 */
package br.com.bellalio.clarofree.modules.bet.match

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch

interface BetMatchScreen<Match : CFBetMatch, Bet : CFBetMatch.Bet> : DialogHost {

    fun showAfterEndTimeDialog()
    fun showBeforeStartTimeDialog()
    fun dismissProcessingDialog()
    fun hideMatchesLoading()
    fun showError(error: CFErrorModel)
    fun showProcessingDialog()
    fun showChampionshipDialog(categoryName: String?, female: Boolean, championship: List<CFBetChampionship>)
    /**
     * The failing championship is passed with its error.
     */
    fun showChampionshipError(error: CFErrorModel, championship: CFBetChampionship)
    fun showMatchesError(error: CFErrorModel)
    fun showMatch(match: Match)
    fun showBetItems(items: List<BetListItem>, nativeAdsUnitId: String?)
    fun showMatchesLoading()
    fun showBetPlaced(match: Match)
    fun showRewardedAd(adUnitId: String, match: Match, bet: Bet)
}
