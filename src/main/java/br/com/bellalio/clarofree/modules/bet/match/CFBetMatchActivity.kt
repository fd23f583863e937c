/*
 * Shows the matches of one sport, taken from the launching Intent, and lets the user open a match
 * and place a bet. Subclasses supply the adapter, the presenter and the per-match bottom sheet.
 * The presenter drives the screen through the view callbacks in this class. A bet can be gated
 * behind a rewarded ad: RewardedLoadCallback loads and shows the ad, then hands the bet back to
 * the presenter. Two dialog references are shared: `dialog` holds the processing spinner and
 * `currentDialog` holds the open match sheet.
 */
package br.com.bellalio.clarofree.modules.bet.match

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFBetManager
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.UrlOpener
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.binding.BetBaseBinding

/**
 * Lists the matches of a [CFBetSport]. Subclasses supply the adapter,
 * the presenter and the dialog shown for a single match.
 */
abstract class CFBetMatchActivity<Match : CFBetMatch, Bet : CFBetMatch.Bet> :
    BaseDialogActivity<BetMatchView<Match, Bet>>(),
    BetMatchScreen<Match, Bet>,
    CFBetMatchAdapter.MatchListener<Match>,
    BetMatchBottomSheet.BetSelectionListener<Match, Bet> {

    /**
     * Shows the loaded rewarded ad and places the bet once the ad is done.
     */
    class RewardedLoadCallback<M : CFBetMatch, B : CFBetMatch.Bet>(
        private val activity: CFBetMatchActivity<M, B>,
        private val match: M,
        private val bet: B
    ) : RewardedAdLoadCallback() {

        /**
         * Set to true only by the reward callback passed to show(). It is read when the ad closes
         * to decide whether the bet goes through.
         */
        private var rewarded = false

        override fun onAdLoaded(ad: RewardedAd) {
            // The full-screen callback is attached before show() so that dismissal and show
            // failures are caught.
            ad.fullScreenContentCallback = RewardedFullScreenCallback()
            ad.show(activity) {
                rewarded = true
            }
        }

        /**
         * A failed load does not block the bet: placeBet runs directly with no ad shown.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {
            activity.presenter?.placeBet(match, bet)
        }

        inner class RewardedFullScreenCallback : FullScreenContentCallback() {

            override fun onAdDismissedFullScreenContent() {
                // If the ad closes before the reward is earned, the bet is dropped. The processing
                // dialog is closed and the user is told to watch the whole ad.
                if (!rewarded) {
                    activity.dismissProcessingDialog()
                    Toast.makeText(
                        activity,
                        R.string.bet_match_watch_entire_ad,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    activity.presenter?.placeBet(match, bet)
                }
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // A show failure is treated like a load failure, and the bet is placed anyway.
                activity.presenter?.placeBet(match, bet)
            }
        }
    }

    companion object {

        /**
         * The "ExtraSport" key must match the key read in onCreate, or the activity finishes at
         * once.
         */
        @JvmStatic
        protected fun createIntent(
            context: Context,
            clazz: Class<out CFBetMatchActivity<*, *>>,
            sport: CFBetSport
        ): Intent {
            val intent = Intent(context, clazz)
            intent.putExtra("ExtraSport", sport)
            return intent
        }
    }

    protected lateinit var sport: CFBetSport

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: BetBaseBinding by lazy {
        BetBaseBinding.inflate(layoutInflater)
    }

    /**
     * Built on first access from the subclass hook, so createAdapter runs once per activity
     * instance.
     */
    private val adapter: CFBetMatchAdapter<Match> by lazy {
        createAdapter()
    }

    private var currentDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and later the typed overload is used. Older versions use the deprecated
        // untyped call with a safe cast, so a value of the wrong type becomes null.
        val sport = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ExtraSport", CFBetSport::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ExtraSport") as? CFBetSport
        }
        // Without a sport, the activity logs and finishes before any view, adapter or presenter is
        // set up.
        if (sport == null) {
            app.logging.Logger.forest.error("Trying to open CFBetMatchActivity without Sport")
            finish()
            return
        }

        // The lateinit field is set before setupToolbar and createPresenter, which may read it.
        this.sport = sport

        setContentView(binding.root)
        setupToolbar(getString(this.sport.title), binding.betBaseToolbar)

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter

        // The presenter is created only after the list has its adapter, so item updates from
        // showChampionships have somewhere to go.
        presenter = createPresenter()
        presenter?.showChampionships()
    }

    override fun onDestroy() {
        // Native ads held by the adapter are released before the base teardown.
        adapter.destroyNativeAds()
        super.onDestroy()
    }

    protected abstract fun createAdapter(): CFBetMatchAdapter<Match>

    protected abstract fun createPresenter(): BetMatchView<Match, Bet>

    protected abstract fun createMatchPresenter(match: Match): BetMatchBottomSheet<Match, Bet>

    override fun showProcessingDialog() {
        // Any earlier spinner is closed first, so at most one is ever tracked. The onDismiss
        // handler clears the field, which makes dismissProcessingDialog a no-op afterwards.
        dialog?.dismiss()
        dialog = CFDialogUtil.showLoadingDialog(
            this,
            "",
            getString(R.string.bet_match_processing)
        ) {}
            .cancelable(false)
            .onDismiss { dialog = null }
    }

    override fun showAfterEndTimeDialog() {
        CFDialogUtil.showDialog(
            this,
            getString(R.string.bet_match_after_end_time_dialog_title),
            getString(R.string.bet_match_after_end_time_dialog_message)
        )
    }

    override fun showBeforeStartTimeDialog() {
        CFDialogUtil.showDialog(
            this,
            getString(R.string.bet_match_before_start_time_dialog_title),
            getString(R.string.bet_match_before_start_time_dialog_message)
        )
    }

    override fun showError(error: CFErrorModel) {
        CFDialogUtil.showDialog(
            this,
            error.title,
            error.message
        )
    }

    override fun showBetPlaced(match: Match) {
        // Closes the match sheet the bet came from, refreshes that match's row, and confirms with
        // a toast.
        currentDialog?.dismiss()
        adapter.updateMatch(match)
        Toast.makeText(this, R.string.bet_match_processing_success, Toast.LENGTH_SHORT).show()
    }

    override fun showMatchesLoading() {
        showLoadingOverlay(binding.content)
    }

    override fun hideMatchesLoading() {
        hideLoadingOverlay()
    }

    override fun dismissProcessingDialog() {
        dialog?.dismiss()
    }

    override fun showMatchesError(error: CFErrorModel) {
        // An expired session shows its own dialog, but the error overlay is still shown. Its retry
        // action clears the overlay and reloads the championships from scratch.
        if (error.isSessionExpired) {
            showSessionExpiredDialog()
        }
        showErrorOverlay(
            error.title,
            error.message,
            null,
            binding.content
        ) {
            removeLoadingOverlay()
            presenter?.showChampionships()
        }
    }

    override fun showChampionshipError(error: CFErrorModel, championship: CFBetChampionship) {
        // Same handling as showMatchesError, except that retry reselects the championship that
        // failed rather than reloading everything.
        if (error.isSessionExpired) {
            showSessionExpiredDialog()
        }
        showErrorOverlay(
            error.title,
            error.message,
            null,
            binding.content
        ) {
            removeLoadingOverlay()
            presenter?.selectChampionship(championship)
        }
    }

    override fun showMatch(match: Match) {
        // Only one match sheet is open at a time. The dismiss listener is set before show() so the
        // reference is cleared when the sheet it points to closes.
        currentDialog?.dismiss()

        val dialog = createMatchPresenter(match)
        dialog.setOnDismissListener {
            // The identity check stops a late dismissal of an older sheet from clearing the
            // reference to a newer one.
            if (currentDialog === dialog) {
                currentDialog = null
            }
        }
        dialog.show()
        currentDialog = dialog
    }

    override fun onMoreClick() {
        presenter?.onFilterClick()
    }

    override fun onBannerClick(banner: BetListItem.Banner) {
        // The banner id is logged as "campaign_id" before the URI built by CFBetManager for that
        // banner is opened.
        val bundle = Bundle()
        bundle.putString("campaign_id", banner.banner.id)
        Analytics.logEvent(this, "bet_partner_banner_click", bundle)
        UrlOpener.openUri(
            binding.root,
            CFBetManager.getInstance(this).buildBannerUri(
                banner.banner
            )
        )
    }

    override fun showChampionshipDialog(
        title: String?,
        female: Boolean,
        championships: List<CFBetChampionship>
    ) {
        BetChampionshipDialog(
            context = this,
            categoryName = title,
            female = female,
            championships = championships
        ) {
            // A choice made in the dialog follows the same presenter path as
            // onChampionshipSelected from the list.
            presenter?.selectChampionship(it)
        }.show()
    }

    override fun onChampionshipSelected(championship: CFBetChampionship) {
        presenter?.selectChampionship(championship)
    }

    override fun onMatchClick(match: BetListItem.Match<Match>) {
        presenter?.openMatchDetails(match.match)
    }

    override fun onBetSelected(match: Match, bet: Bet) {
        presenter?.showBetConfirmation(match, bet)
    }

    override fun showRewardedAd(adUnitId: String, match: Match, bet: Bet) {
        // Loading is asynchronous, and this call returns at once. Every outcome is handled in
        // RewardedLoadCallback, and all paths except an early ad close end in placeBet.
        RewardedAd.load(this, adUnitId, AdRequest.Builder().build(), RewardedLoadCallback(this, match, bet))
    }

    override fun showBetItems(
        items: List<BetListItem>,
        nativeAdsUnitId: String?
    ) {
        // Ads from the previous item set are destroyed before the list is replaced, so none are
        // left without a place.
        adapter.destroyNativeAds()
        adapter.setItems(items)

        // One ad is requested per NativeAd placeholder. For example, items holding 3 placeholders
        // and a non-empty unit id lead to loadAds(3), whose result is passed to setNativeAds. A
        // null or empty id, or zero placeholders, skips loading.
        val count = items.count { it is BetListItem.NativeAd }
        if (nativeAdsUnitId.isNullOrEmpty().not() && count > 0) {
            val loader = NativeAdLoader(this, nativeAdsUnitId!!)
            loader.loadAds(count) {
                adapter.setNativeAds(it)
            }
        }
    }

}
