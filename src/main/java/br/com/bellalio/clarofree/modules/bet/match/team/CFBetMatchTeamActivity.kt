/*
 * Specializes the generic bet-match screen for team matches, with CFBetMatch.Team as the match
 * type and CFBetMatch.Team.Bet as the bet type. It overrides three factory methods to supply the
 * list adapter, the screen presenter and a bottom sheet for a single match. The companion builds
 * the launching intent through the base class helper.
 */
package br.com.bellalio.clarofree.modules.bet.match.team

import android.content.Context
import android.content.Intent
import bet.match.view.TeamBetDialog
import bet.match.view.TeamBetPresenter
import bet.match.view.TeamMatchAdapter
import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.modules.bet.match.BetMatchBottomSheet
import br.com.bellalio.clarofree.modules.bet.match.BetMatchView
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchActivity
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchAdapter

class CFBetMatchTeamActivity : CFBetMatchActivity<CFBetMatch.Team, CFBetMatch.Team.Bet>() {

	override fun createAdapter(): CFBetMatchAdapter<CFBetMatch.Team> = TeamMatchAdapter(this)

	override fun createPresenter(): BetMatchView<CFBetMatch.Team, CFBetMatch.Team.Bet> {
		// The presenter gets the activity, the sport inherited from the base class and the shared
		// CFBetManager instance.
		return TeamBetPresenter(this, sport, CFBetManager.getInstance(this))
	}

	/**
	 * A new TeamBetDialog is built for each match, with the activity passed as both its first and
	 * third argument.
	 */
	override fun createMatchPresenter(match: CFBetMatch.Team): BetMatchBottomSheet<CFBetMatch.Team, CFBetMatch.Team.Bet> =
		TeamBetDialog(this, match, this)

	companion object {

		// The sport is passed to the base createIntent helper, which targets this class.
		fun newIntent(context: Context, sport: CFBetSport): Intent =
			CFBetMatchActivity.createIntent(context, CFBetMatchTeamActivity::class.java, sport)
	}

}
