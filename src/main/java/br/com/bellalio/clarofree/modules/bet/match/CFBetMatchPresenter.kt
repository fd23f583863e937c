/*
 * Drives a betting screen for one sport: it loads the sport's championships and match groups,
 * turns them into list items, and decides whether a match can be opened or a bet placed.
 * Subclasses supply the loading, submitting and bet-applying calls. Work runs in coroutines on a
 * background dispatcher, and every view update switches to the main thread. showChampionships must
 * succeed first, since it sets the config and header that the other actions read.
 */
package br.com.bellalio.clarofree.modules.bet.match

import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchGroup
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.core.model.bet.CFBetSportConfig
import br.com.bellalio.clarofree.core.model.bet.CFBetSportInit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

abstract class CFBetMatchPresenter<Match : CFBetMatch, Bet : CFBetMatch.Bet>(
    view: BetMatchScreen<Match, Bet>?,
    protected val sport: CFBetSport
) : BetMatchView<Match, Bet> {

    /**
     * Can be null or replaced through bind, so every view call uses a safe call and an unset view
     * silently ignores results.
     */
    var view: BetMatchScreen<Match, Bet>? = view
        private set

    /**
     * Set only by a successful showChampionships; reading it earlier, as openMatchDetails,
     * onFilterClick or showBetConfirmation do, throws UninitializedPropertyAccessException.
     */
    private lateinit var config: CFBetSportConfig

    /**
     * Launched work runs on Dispatchers.Default, which is why each view update is wrapped in
     * withContext(Dispatchers.Main).
     */
    private val scope = MainScope() + Dispatchers.Default

    /**
     * Holds the latest championship load so a new selection can cancel the previous one.
     */
    private var selectJob: Job? = null

    /**
     * Starts empty and is replaced once the sport config loads; selectChampionship later changes
     * the selected flags of its options in place.
     */
    private var header: BetListItem.Championship =
        BetListItem.Championship(title = null, titleFemale = false, championships = emptyList())

    protected abstract suspend fun loadSportInit(): CFResult<CFBetSportInit<Match>>
    protected abstract suspend fun loadGroups(championship: CFBetChampionship):
            CFResult<out List<CFBetMatchGroup<Match>>>

    protected abstract suspend fun submitBet(match: Match, bet: Bet): CFResult<out CFBaseModel>
    protected abstract fun applyBet(match: Match, bet: Bet)

    protected abstract fun getMatchDate(match: Match): Date

    private fun buildItems(
        championship: CFBetChampionship,
        groups: List<CFBetMatchGroup<Match>>
    ): MutableList<BetListItem> {
        val items = mutableListOf<BetListItem>()
        // The header appears only when the config lists more than one championship, counting
        // disabled ones too.
        if (config.championships.size > 1) items.add(header)
        val nativeAd = championship.nativeAd
        // A native ad with a non-empty id takes the place of the banner, so at most one of them is
        // added.
        if (nativeAd == null || nativeAd.id.isEmpty()) {
            championship.banner?.let { items.add(BetListItem.Banner(it)) }
        } else {
            items.add(BetListItem.NativeAd(nativeAd))
        }
        // Each group adds a title, its matches and a trailing LoadingItem; with the header, a
        // banner and two groups of 3 and 1 matches the list has 1+1+5+3 = 10 items.
        groups.forEach { group ->
            items.add(BetListItem.GroupHeader(group.title))
            group.matches.forEach { items.add(BetListItem.Match(it, showDate = group.showDate)) }
            items.add(BetListItem.LoadingItem)

        }
        return items
    }

    override fun bind(view: BetMatchScreen<Match, Bet>?) {
        this.view = view
    }

    override fun unbind() {
        // The scope is never recreated, so coroutines launched after this do not run.
        scope.cancel()
    }

    override fun showChampionships() {
        view?.showMatchesLoading()
        scope.launch {
            val result = loadSportInit()
            if (result is CFResult.Success) {
                config = result.result.config
                val championships = config.championships.asSequence()
                    .filter { it.enabled }
                    .map { BetListItem.Championship.Option(it, false) }
                    .toList()

                // When no championship is enabled an empty list is shown; otherwise the first
                // enabled one starts selected and supplies the initial groups.
                if (championships.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        view?.hideMatchesLoading()
                        view?.showBetItems(emptyList(), null)
                    }
                    return@launch
                }
                // Only the first enabled championship is marked selected; its groups come with the
                // init result, so no separate loadGroups call is made.
                championships.first().selected = true
                header = BetListItem.Championship(
                    title = config.championshipTitle?.replaceFirstChar { c ->
                        if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString()
                    },
                    titleFemale = config.championshipTitleFemale,
                    championships = championships
                )

                val championship = championships.first().option
                val items = buildItems(championship, result.result.groups)

                withContext(Dispatchers.Main) {
                    view?.hideMatchesLoading()
                    view?.showBetItems(items, championship.nativeAd?.id)
                }
            } else if (result is CFResult.Failure) {
                withContext(Dispatchers.Main) {
                    view?.hideMatchesLoading()
                    view?.showMatchesError(result.error)
                }
            }
        }
    }

    override fun showBetConfirmation(match: Match, bet: Bet) {
        // The processing dialog stays up until placeBet dismisses it; when an ad unit id is set
        // the view shows the rewarded ad first instead of placing the bet here.
        view?.showProcessingDialog()
        val betAdUnitId = config.betAdUnitId
        if (betAdUnitId.isNullOrEmpty()) {
            placeBet(match, bet)
        } else {
            view?.showRewardedAd(betAdUnitId, match, bet)
        }
    }

    override fun onFilterClick() {
        view?.showChampionshipDialog(
            config.championshipTitle,
            config.championshipTitleFemale,
            config.championships
        )
    }

    override fun selectChampionship(championship: CFBetChampionship) {
        view?.showMatchesLoading()
        // Marks the chosen option selected by equality and clears every other option, before the
        // groups finish loading.
        header.championships.forEach { it.selected = championship == it.option }
        selectJob?.cancel()
        selectJob = scope.launch {
            val result = loadGroups(championship = championship)
            if (result is CFResult.Success) {
                val items = buildItems(championship, result.result)
                withContext(Dispatchers.Main) {
                    view?.hideMatchesLoading()
                    view?.showBetItems(items, championship.nativeAd?.id)
                }
            } else if (result is CFResult.Failure) {
                withContext(Dispatchers.Main) {
                    view?.hideMatchesLoading()
                    view?.showChampionshipError(result.error, championship)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun openMatchDetails(match: Match) {
        // Betting is only allowed between betStartMinutes and betEndMinutes before the match date
        val calendar = Calendar.getInstance()
        calendar.time = getMatchDate(match)
        // With a match at 20:00, betStartMinutes 1440 and betEndMinutes 30, the window runs from
        // 20:00 the day before to 19:30, so opening it at 19:45 shows the after-end dialog.
        calendar.add(Calendar.MINUTE, -config.betStartMinutes)
        val startTime = calendar.time

        calendar.time = getMatchDate(match)
        calendar.add(Calendar.MINUTE, -config.betEndMinutes)
        val endTime = calendar.time

        val now = Date()
        // Both window bounds are inclusive, because only strictly earlier or later times are
        // rejected.
        when {
            now < startTime -> view?.showBeforeStartTimeDialog()
            now > endTime -> view?.showAfterEndTimeDialog()
            else -> view?.showMatch(match)
        }
    }

    override fun placeBet(match: Match, bet: Bet) {
        // Each call launches its own submission with no job tracking, so calling it twice submits
        // the bet twice.
        scope.launch {
            val result = submitBet(match, bet)
            if (result is CFResult.Success) {
                withContext(Dispatchers.Main) {
                    // Runs on Main before the view shows the placed bet.
                    applyBet(match, bet)
                    view?.dismissProcessingDialog()
                    view?.showBetPlaced(match)
                }
            } else if (result is CFResult.Failure) {
                withContext(Dispatchers.Main) {
                    view?.dismissProcessingDialog()
                    view?.showError(result.error)
                }
            }
        }
    }
}
