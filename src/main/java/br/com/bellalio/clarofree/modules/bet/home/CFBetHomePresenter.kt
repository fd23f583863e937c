/*
 * Drives a football betting home screen. It loads the sport config and match groups from the
 * manager, flattens them into list items, loads past bets, and checks the betting time window
 * before a bet is placed. Requests run in a MainScope moved onto Dispatchers.Default, and every
 * screen update switches back to Dispatchers.Main. A successful loadMatches must run first,
 * because it sets config, which the filter, match-selection and bet methods read. loadSports fills
 * history, which loadHistory shows later.
 */
package br.com.bellalio.clarofree.modules.bet.home

import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchGroup
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.core.model.bet.CFBetSportConfig
import br.com.bellalio.clarofree.core.model.bet.CFBetSportInit
import br.com.bellalio.clarofree.modules.bet.match.BetListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CFBetHomePresenter(view: BetHomeScreen?, private val manager: CFBetManager) : BetHomeView {

	/**
	 * Every use goes through ?., so while this is null, screen updates are skipped. Only bind
	 * replaces it.
	 */
	var view: BetHomeScreen? = view
		private set

	/**
	 * This is set only by a successful loadMatches; reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var config: CFBetSportConfig
	/**
	 * After unbind cancels this scope, coroutines launched by any method are cancelled and never
	 * run.
	 */
	private val scope = MainScope() + Dispatchers.Default
	/**
	 * Holds every past bet from the latest successful loadSports, while the screen may receive
	 * only a trimmed copy.
	 */
	private val history = ArrayList<CFBetHomeHistoryModel>()

	/**
	 * This placeholder has no title and no options until loadMatches replaces it.
	 */
	private var championshipFilter = BetListItem.Championship(
			null,
			false,
			emptyList()
	)

	private fun getTeamDate(team: CFBetMatch.Team) =
			team.date

	/**
	 * The filter chip is added when config has more than one championship, counting disabled ones
	 * too. For example, 2 championships, no ad, and groups of 3 and 1 matches give 1 + (1+3+1) +
	 * (1+1+1) = 9 items.
	 */
	private fun buildChampionshipItems(championship: CFBetChampionship, groups: List<CFBetMatchGroup<CFBetMatch.Team>>): List<BetListItem> {
		val totalChampionships = config.championships.size
		val items = ArrayList<BetListItem>()

		if (totalChampionships > 1) {
			items.add(championshipFilter)
		}

		if (championship.nativeAd != null && championship.nativeAd.id.isNotEmpty()) {
			items.add(BetListItem.NativeAd(championship.nativeAd))
		}

		groups.forEach { group ->
			items.add(BetListItem.GroupHeader(group.title))

			group.matches.forEach {
				items.add(
						BetListItem.Match(
								it,
								group.showDate
						)
				)
			}

			items.add(BetListItem.LoadingItem)
		}

		return items
	}

	override fun loadMatches() {
		view?.showMatchesLoading()

		scope.launch {
			val response: CFResult<CFBetSportInit<CFBetMatch.Team>> = manager.loadSportTeam(CFBetSport.FOOTBALL)

			when (response) {
				is CFResult.Success -> {
					// This is assigned on the Default dispatcher, before any screen update for
					// this load.
					config = response.result.config

					// Only championships whose enabled is exactly true become options; a null
					// enabled is left out.
					val championshipOptions = config.championships
							.asSequence()
							.filter { it.enabled == true }
							.map {
								BetListItem.Championship.Option(it, false)
							}.toList()

					// When no championship is enabled an empty list is shown. The first
					// enabled one starts selected.
					if (championshipOptions.isEmpty()) {
						withContext(Dispatchers.Main) {
							view?.hideMatchesLoading()
							view?.showMatches(emptyList(), null)
						}
						return@launch
					}
					championshipOptions.first().selected = true

					// The title's first letter is capitalised with the default locale, so
					// "brasileirão" becomes "Brasileirão".
					this@CFBetHomePresenter.championshipFilter = BetListItem.Championship(
							config.championshipTitle?.replaceFirstChar { chipTitle ->
								if (chipTitle.isLowerCase()) {
									chipTitle.titlecase(Locale.getDefault())
								} else {
									chipTitle.toString()
								}
							},
							config.championshipTitleFemale,
							championshipOptions,
							true
					)

					// The groups in the init response are listed under the first enabled
					// championship.
					val championship = championshipOptions.first().option

					val list = buildChampionshipItems(championship, response.result.groups)

					withContext(Dispatchers.Main) {
						view?.hideMatchesLoading()
						view?.showMatches(list, championship.nativeAd?.id)
					}
				}
				is CFResult.Failure -> {
					withContext(Dispatchers.Main) {
						view?.hideMatchesLoading()
						view?.showBaseModel(response.error)
					}
				}
			}
		}
	}

	/**
	 * This reloads everything, so the filter goes back to the first enabled championship.
	 */
	override fun reloadHome() {
		loadMatches()
	}

	override fun bind(view: BetHomeScreen?) {
		this.view = view
	}

	/**
	 * The view reference is kept; only the running and future coroutines are stopped.
	 */
	override fun unbind() {
		scope.cancel()
	}

	/**
	 * On success, the bet is stored on the match object on the main thread before the screen is
	 * told. Both outcomes dismiss the processing dialog.
	 */
	override fun applyBet(match: CFBetMatch.Team, bet: CFBetMatch.Team.Bet) {
		scope.launch {
			when (val response = sendBet(match, bet)) {
				is CFResult.Success -> {
					withContext(Dispatchers.Main) {

						setTeamBet(match, bet)

						view?.dismissProcessingDialog()
						view?.showBetPlaced(match)
					}
				}
				is CFResult.Failure -> {
					withContext(Dispatchers.Main) {
						view?.dismissProcessingDialog()
						view?.showError(response.error)
					}
				}
			}
		}
	}

	override fun loadSports() {
		view?.showHistoryLoading()

		scope.launch {
			val result = manager.getPastBet()

			when (result) {
				is CFResult.Success -> {
					withContext(Dispatchers.Main) {
						// Clearing first makes a reload replace the old entries rather than add to
						// them.
						history.clear()
						history.ensureCapacity(result.result.size)
						history.addAll(result.result.asSequence().map { CFBetHomeHistoryModel.Result(it) })

						view?.hideHistoryLoading()

						when {
							history.isEmpty() -> view?.showHistoryEmpty()

							// Only the first seven entries are shown, followed by a "load more" entry
							history.size > 7 -> {
								// With 10 past bets the screen gets 7 results plus LoadMore, which
								// is 8 items. With exactly 7 bets it gets all 7 and no LoadMore.
								val filtered = ArrayList<CFBetHomeHistoryModel>(8).apply {
									addAll(history.take(7).toList())
									add(CFBetHomeHistoryModel.LoadMore())
								}

								view?.showHistoryItems(filtered)
							}

							else -> view?.showHistoryItems(history.toList())
						}
					}
				}
				is CFResult.Failure -> {
					withContext(Dispatchers.Main) {
						view?.hideHistoryLoading()
						view?.showErrorMessage(result.error)
					}
				}
			}
		}
	}

	override fun openChampionshipFilter() {
		view?.showChampionships(config.championshipTitle, config.championshipTitleFemale, config.championships)
	}

	/**
	 * For a match at 16:00 with betStartMinutes 120 and betEndMinutes 10, bets open at 14:00 and
	 * close at 15:50. A tap at 15:55 shows the after-end dialog.
	 */
	override fun selectMatch(match: CFBetMatch.Team) {
		// Bets are accepted between betStartMinutes and betEndMinutes before the match date
		val cal = Calendar.getInstance().apply {
			time = getTeamDate(match)
			add(Calendar.MINUTE, -config.betStartMinutes)
		}
		val start = cal.time

		cal.apply {
			// The calendar was already shifted for start, so the time is reset before end is
			// computed.
			time = getTeamDate(match)
			add(Calendar.MINUTE, -config.betEndMinutes)
		}
		val end = cal.time

		val now = Date()

		when {
			now < start -> view?.showBeforeStartTimeDialog()
			now > end -> view?.showAfterEndTimeDialog()
			else -> view?.showBetDialog(match)
		}
	}

	override fun selectChampionship(championship: CFBetChampionship) {
		view?.showMatchesLoading()

		// Flags are updated on the calling thread before the request, so the filter shows the
		// chosen championship even if the request fails.
		championshipFilter.championships.forEach { championshipSelector ->
			championshipSelector.selected = championship == championshipSelector.option
		}

		scope.launch {
			val response = manager.filterSportTeam(CFBetSport.FOOTBALL, championship)

			when(response) {
				is CFResult.Success -> {
					// The items are built from the championship passed in, so its native ad is the
					// one shown.
					val list = buildChampionshipItems(championship, response.result)

					withContext(Dispatchers.Main) {
						view?.hideMatchesLoading()
						view?.showMatches(list, championship.nativeAd?.id)
					}
				}
				is CFResult.Failure -> {
					withContext(Dispatchers.Main) {
						view?.hideMatchesLoading()
						view?.showBaseModel(response.error)
					}
				}
			}
		}
	}

	/**
	 * No request is made here. After a fixed one-second delay it shows the full history kept by
	 * loadSports, or an empty list if that never succeeded.
	 */
	override fun loadHistory() {
		view?.showLoadMoreLoading()

		scope.launch {
			delay(1000)

			withContext(Dispatchers.Main) {
				view?.hideLoadMoreLoading()
				view?.showHistoryItems(history.toList())
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	/**
	 * The processing dialog opens first. Without an ad unit id the bet is sent at once; otherwise
	 * the screen gets the ad unit id, match and bet, and this method leaves the dialog open.
	 */
	override fun requestBetWithAd(match: CFBetMatch.Team, bet: CFBetMatch.Team.Bet) {
		view?.showProcessingDialog()

		if (config.betAdUnitId.isNullOrEmpty()) {
			applyBet(match, bet)
		} else {
			view?.showRewardedAd(config.betAdUnitId!!, match, bet)
		}
	}

	private fun setTeamBet(team: CFBetMatch.Team, bet: CFBetMatch.Team.Bet) {
		team.bet = bet
	}

	private suspend fun sendBet(team: CFBetMatch.Team, bet: CFBetMatch.Team.Bet): CFResult<out CFBaseModel> {
		return manager.sendBetTeam(CFBetSport.FOOTBALL, team, bet)
	}
}
