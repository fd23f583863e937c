/*
 * Runs the bet home screen, with a sports/matches tab and a history tab, an optional partner
 * banner, and the dialogs around placing a bet. onCreateView builds a CFBetHomePresenter and the
 * view binding, then wires the lists, tabs and banner. User actions (tab switch, match click, bet
 * choice, load more, banner or filter click) go to the presenter, which answers through the
 * BetHomeScreen callbacks here. The flags sportsTabSelected, sportsLoading, loading and
 * needsSportsLoad are shared by those callbacks and the tab listener, and updateVisibility turns
 * them into exactly one visible view, or none while a load is being started. A chosen bet goes
 * through requestBetWithAd, and RewardLoadCallback calls applyBet once the ad flow ends.
 */
package br.com.bellalio.clarofree.modules.bet.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import bet.match.view.TeamBetDialog
import bet.match.view.TeamMatchAdapter
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch.Team.Bet
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.modules.bet.match.BetChampionshipDialog
import br.com.bellalio.clarofree.modules.bet.match.BetListItem
import br.com.bellalio.clarofree.modules.bet.match.BetMatchBottomSheet
import br.com.bellalio.clarofree.modules.bet.match.CFBetMatchAdapter
import br.com.bellalio.clarofree.modules.bet.match.team.CFBetMatchTeamActivity
import br.com.bellalio.clarofree.modules.bet.match.winner.CFBetMatchWinnerActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.UrlOpener
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.tabs.TabLayout
import app.binding.FragmentBetHomeBinding

class CFBetHomeFragment : BaseFragment<BetHomeView, FragmentBetHomeBinding>(), BetHomeScreen, CFBetMatchAdapter.MatchListener<Team>, BetMatchBottomSheet.BetSelectionListener<Team, Bet>, BetSportAdapter.SportListener, BetHistoryAdapter.HistoryListener {

    /**
     * Matches and sports share the sportsLoading flag, because the match adapter is the one
     * attached to betHomeSportsList.
     */
    override fun hideMatchesLoading() {
        sportsLoading = false
        updateVisibility()
    }

    override fun showMatchesLoading() {
        // A retry overlay left by showErrorMessage is removed first, so it does not stay over the
        // loading view.
        if (errorView != null) {
            removeErrorView()
        }

        sportsLoading = true
        updateVisibility()
    }

    override fun showBeforeStartTimeDialog() {
        requireContext().apply {
            CFDialogUtil.showErrorDialog(
                this,
                getString(R.string.bet_match_before_start_time_dialog_title),
                getString(R.string.bet_match_before_start_time_dialog_message)
            )
        }
    }

    override fun showHistoryLoading() {
        loading = true
        // The empty overlay from showHistoryEmpty is removed so it does not cover the new results.
        if (emptyView != null) {
            removeEmptyView()
        }
        updateVisibility()
    }

    override fun showProcessingDialog() {
        // Any processing dialog already open is closed first, so the dialog field only ever tracks
        // one.
        dialog?.dismiss()

        requireContext().apply {
            val mBuilderDialog: MaterialDialog = CFDialogUtil.showLoadingDialog(
                this,
                "",
                this.getString(R.string.bet_match_processing)
            ) {}

            // The user cannot cancel it; it closes through dismissProcessingDialog, which the
            // reward flow also calls when no reward was earned.
            mBuilderDialog.cancelable(false)
            // The dismiss callback resets the field, so a later dismissProcessingDialog does
            // nothing and the next showProcessingDialog starts from null.
            this@CFBetHomeFragment.dialog = mBuilderDialog.onDismiss {
                this@CFBetHomeFragment.dialog = null
            }
        }
    }

    override fun onChampionshipSelected(championship: CFBetChampionship) {
        requirePresenter().selectChampionship(championship)
    }

    override fun showChampionships(title: String?, championship: Boolean, list: List<CFBetChampionship>) {
        requireContext().apply {
            // The value picked in the dialog goes to the presenter, the same as a selection
            // through onChampionshipSelected.
            BetChampionshipDialog(this, title, championship, list) { value ->
                requirePresenter().selectChampionship(value)
            }.show()
        }
    }

    override fun showAfterEndTimeDialog() {
        requireContext().apply {
            CFDialogUtil.showErrorDialog(
                this,
                getString(R.string.bet_match_after_end_time_dialog_title),
                getString(R.string.bet_match_after_end_time_dialog_message)
            )
        }
    }

    override fun dismissProcessingDialog() {
        // Does nothing when no processing dialog is open.
        dialog?.dismiss()
    }

    override fun onBannerClick(banner: BetListItem.Banner) {
        this.requireContext().apply {
            // The click is logged with the banner's campaign id before the link opens; the same
            // path serves the remote banner built in onCreateView.
            val bundle = Bundle()
            bundle.putString("campaign_id", banner.banner.id)

            Analytics.logEvent(this@apply, "bet_partner_banner_click", bundle)
        }

        // CFBetManager builds the URI from the banner, and the binding root is passed as the view
        // to open it from.
        UrlOpener.openUri(this.requireBinding().root, CFBetManager.getInstance(this.requireContext()).buildBannerUri(banner.banner))
    }

    override fun hideLoadMoreLoading() {
        historyAdapter.setLoading(false)
    }

    override fun showBaseModel(model: CFBaseModel) {
        // The retry action of this overlay reloads the whole home rather than one list.
        showErrorOverlay(model.message) {
            requirePresenter().reloadHome()
        }
    }

    override fun showError(error: CFErrorModel) {
        requireContext().run {
            CFDialogUtil.showErrorDialog(this, error.title, error.message)
        }
    }

    override fun showHistoryEmpty() {
        showEmptyOverlay(this.requireBinding().betHomeHistory)
    }

    override fun onMoreClick() {
        this.requirePresenter().openChampionshipFilter()
    }

    override fun showRewardedAd(adUnitId: String, team: Team, bet: Bet) {
        // A new ad request is made on each call, and the callback keeps the team and bet so the
        // bet can still be applied once the ad flow ends.
        RewardedAd.load(
            this.requireContext(),
            adUnitId, AdRequest.Builder().build(),
            RewardLoadCallback(team, bet)
        )
    }

    override fun onLoadMore() {
        this.requirePresenter().loadHistory()
    }

    override fun onSportSelected(sport: SportItem) {
        // A disabled sport only shows a toast and opens nothing.
        if (!sport.isEnabled) {
            Toast.makeText(this.requireContext(), R.string.bet_home_sport_not_available, Toast.LENGTH_SHORT).show()
            return
        }

        // Football, basketball and volleyball open the team match screen, Formula One opens the
        // winner screen, and any other sport does nothing.
        when (sport.sport) {
            CFBetSport.FOOTBALL, CFBetSport.BASKETBALL, CFBetSport.VOLLEYBALL -> {
                startActivity(CFBetMatchTeamActivity.newIntent(this.requireContext(), sport.sport))
            }

            CFBetSport.FORMULA_ONE -> {
                startActivity(CFBetMatchWinnerActivity.newIntent(this.requireContext(), sport.sport))
            }

            else -> {}
        }
    }

    override fun showBetPlaced(item: Team) {
        // The bet dialog closes first; then the adapter replaces the row with the updated team
        // item.
        currentDialog?.dismiss()

        matchAdapter.updateMatch(item)
        Toast.makeText(this.requireContext(), R.string.bet_match_processing_success, Toast.LENGTH_SHORT).show()
    }

    override fun showBetDialog(match: Team) {
        // Only one bet dialog is kept. The dismiss listener clears the reference when it still
        // points to this dialog, so a dialog closed by the user is not dismissed again.
        currentDialog?.dismiss()

        val betDialog: Dialog = TeamBetDialog(requireContext(), match, this)
        // If an older dialog's listener runs after a newer one is assigned, the identity check
        // keeps it from clearing the newer reference.
        betDialog.setOnDismissListener {
            if (currentDialog === betDialog) {
                currentDialog = null
            }
        }
        betDialog.show()
        currentDialog = betDialog
    }

    override fun onMatchClick(item: BetListItem.Match<Team>) {
        this.requirePresenter().selectMatch(item.match)
    }

    override fun onBetSelected(item: Team, bet: Bet) {
        // The bet is not sent here; requestBetWithAd lets the presenter start the ad flow, which
        // later calls applyBet.
        this.requirePresenter().requestBetWithAd(item, bet)
    }

    override fun showLoadMoreLoading() {
        historyAdapter.setLoading(true)
    }

    override fun showMatches(items: List<BetListItem>, adUnitId: String?) {
        // Native ads bound to the old rows are destroyed before the items are replaced.
        matchAdapter.destroyNativeAds()
        matchAdapter.setItems(items)

        // One ad is requested per NativeAd placeholder: with two placeholders, loadAds(2) is
        // called, and with a null or empty unit id no ads are requested.
        val adCount = items.count { it is BetListItem.NativeAd }
        if (!adUnitId.isNullOrEmpty() && adCount > 0) {
            val activity = requireActivity()
            NativeAdLoader(activity, adUnitId).loadAds(adCount) { nativeAds ->
                matchAdapter.setNativeAds(nativeAds)
            }
        }
    }

    override fun showErrorMessage(error: CFErrorModel) {
        // The overlay sits over the history view; its retry starts loadSports again and then
        // removes the overlay.
        showErrorOverlay(error.message, null, this.requireBinding().betHomeHistory) {
            this.requirePresenter().loadSports()
            removeErrorView()
        }
    }

    // Shows either the loading view, the sports list or the history, depending on the selected tab and loading state
    private fun updateVisibility() {
        // On the sports tab, with loading done and the list already showing, nothing needs to
        // change.
        if (sportsTabSelected && !sportsLoading && requireBinding().betHomeSportsList.visibility == View.VISIBLE) {
            return
        }

        // The history tab only exits early when no sports load is still pending, because that case
        // has to start loadSports below.
        if (!sportsTabSelected && !loading && !needsSportsLoad && requireBinding().betHomeHistory.visibility == View.VISIBLE) {
            return
        }

        // All three views are hidden before one is shown, so at most one is ever visible.
        requireBinding().betHomeLoading.visibility = View.GONE
        requireBinding().betHomeSportsList.visibility = View.GONE
        requireBinding().betHomeHistory.visibility = View.GONE

        if (this.sportsTabSelected) {
            if (sportsLoading) {
                requireBinding().betHomeLoading.visibility = View.VISIBLE

            } else {
                requireBinding().betHomeSportsList.visibility = View.VISIBLE
            }

        } else {
            // The flag is cleared before loadSports runs, so an updateVisibility reached from that
            // call cannot start a second load. In this branch all views stay hidden until a later
            // call shows one.
            if (needsSportsLoad) {
                needsSportsLoad = false
                this.requirePresenter().loadSports()

            } else if (loading) {
                requireBinding().betHomeLoading.visibility = View.VISIBLE

            } else {
                requireBinding().betHomeHistory.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The open TeamBetDialog, or null; showBetDialog and showBetPlaced both close it.
     */
    private var currentDialog: Dialog? = null

    /**
     * Loading state of the history tab, kept apart from sportsLoading.
     */
    private var loading = false

    private val sportsAdapter: BetSportAdapter by lazy { BetSportAdapter(this) }
    private val historyAdapter: BetHistoryAdapter by lazy { BetHistoryAdapter(this) }
    /**
     * Attached to betHomeSportsList in onCreateView and updated by showMatches and showBetPlaced.
     */
    private val matchAdapter: TeamMatchAdapter by lazy { TeamMatchAdapter(this) }

    /**
     * The screen starts on the sports tab with its loading view pending and a sports load due.
     */
    private var sportsTabSelected = true
    private var sportsLoading = true
    private var needsSportsLoad = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter gets the CFBetManager instance for this context and is created anew with
        // each view.
        super.setNonNullPresenter(CFBetHomePresenter(this, CFBetManager.getInstance(requireContext())))
        super.setBinding(FragmentBetHomeBinding.inflate(inflater, container, false))

        // canScrollVertically returns false, so neither list scrolls vertically on its own.
        requireBinding().betHomeSportsList.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireBinding().betHomeSportsList.adapter = matchAdapter
        requireBinding().historyList.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireBinding().historyList.adapter = historyAdapter
        requireBinding().tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position 0 is the sports tab; any other position counts as history.
                sportsTabSelected = tab.position == 0
                updateVisibility()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The banner shows only when the manager holds a remote banner; its view event is logged
        // each time the view is created.
        val remoteBanner = CFBetManager.getInstance(requireContext()).remoteBanner
        if (remoteBanner != null){
            requireBinding().betHomeBanner.visibility = View.VISIBLE
            Glide.with(requireBinding().betHomeBanner).load(remoteBanner.image).into(requireBinding().betHomeBanner)

            requireContext().apply {
                val bundle = Bundle()
                bundle.putString("campaign_id", remoteBanner.id)

                Analytics.logEvent(this@apply, "bet_partner_banner_view", bundle)
            }

            requireBinding().betHomeBanner.setOnClickListener {
                // A click goes through onBannerClick, so it is logged and opened like any other
                // banner.
                onBannerClick(BetListItem.Banner(remoteBanner))
            }
        }

        return this.requireBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Every resume marks a sports load as due again and reloads the home, so the history tab
        // will start loadSports on its next visibility update.
        needsSportsLoad = true
        requirePresenter().reloadHome()
    }

    override fun hideHistoryLoading() {
        loading = false
        updateVisibility()
    }

    override fun showHistoryItems(items: List<CFBetHomeHistoryModel>) {
        historyAdapter.setItems(items)
    }

    /**
     * One callback is made per ad request; rewardEarned belongs to that request alone.
     */
    inner class RewardLoadCallback(private val team: Team, private val bet: Bet) : RewardedAdLoadCallback() {
        private var rewardEarned = false

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // No reward was earned, so the bet is not sent. dismissProcessingDialog()
                    // closes the processing dialog, and the user is told to watch the whole ad.
                    if (!rewardEarned) {
                        // The reward listener set in rewardedAd.show sets rewardEarned, and this
                        // dismiss handler reads it to decide whether the bet is sent.
                        dismissProcessingDialog()
                        Toast.makeText(this@CFBetHomeFragment.requireContext(), R.string.bet_match_watch_entire_ad, Toast.LENGTH_SHORT).show()

                    } else {
                        requirePresenter().applyBet(team, bet)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // If the ad cannot be shown, the bet is applied anyway.
                    requirePresenter().applyBet(team, bet)
                }

            }

            rewardedAd.show(this@CFBetHomeFragment.requireActivity()) {
                // Set from the reward listener; onAdDismissedFullScreenContent reads it to decide
                // whether to apply the bet.
                rewardEarned = true
            }
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            // A failed ad load also applies the bet, so the user is not blocked when no ad is
            // available.
            requirePresenter().applyBet(team, bet)
        }
    }
}
