/*
 * Specializes the generic bet-match screen for winner matches, with CFBetMatch.Winner as the match
 * type and CFBetMatch.Winner.Player as the bet type. It overrides three factory methods to supply
 * the list adapter, the screen presenter and a bottom sheet for one match. The companion builds
 * the launching intent for a sport through the base class helper.
 */
package br.com.bellalio.clarofree.modules.bet.match.winner

import android.content.Context
import android.content.Intent
import bet.winner.WinnerMatchAdapter
import bet.winner.WinnerMatchController
import bet.winner.WinnerMatchPresenter
import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.modules.bet.match.BetMatchBottomSheet
import br.com.bellalio.clarofree.modules.bet.match.BetMatchView
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchActivity
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchAdapter

class CFBetMatchWinnerActivity : CFBetMatchActivity<CFBetMatch.Winner, CFBetMatch.Winner.Player>() {

	override fun createAdapter(): CFBetMatchAdapter<CFBetMatch.Winner> = WinnerMatchAdapter(this)

	override fun createPresenter(): BetMatchView<CFBetMatch.Winner, CFBetMatch.Winner.Player> {
		// Like the team variant, the presenter gets the activity, the inherited sport and the
		// shared CFBetManager instance.
		return WinnerMatchPresenter(this, sport, CFBetManager.getInstance(this))
	}

	/**
	 * WinnerMatchController serves as the match bottom sheet, with the activity passed as both its
	 * first and third argument.
	 */
	override fun createMatchPresenter(match: CFBetMatch.Winner): BetMatchBottomSheet<CFBetMatch.Winner, CFBetMatch.Winner.Player> =
		WinnerMatchController(this, match, this)

	companion object {

		// Passes this class to the base createIntent so the intent opens the winner screen.
		fun newIntent(context: Context, sport: CFBetSport): Intent =
			CFBetMatchActivity.createIntent(context, CFBetMatchWinnerActivity::class.java, sport)
	}

}
