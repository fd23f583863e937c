/*
 * Shows one ad campaign's challenge media with a progress bar, reward info, native ads and retry
 * and fallback dialogs, acting as the ChallengeMediaDetailView for CFChallengeDetailPresenter.
 * onCreate reads the campaign from the intent, builds the presenter and hands the campaign to it.
 * The overridden view methods then draw the loading skeleton, the media grid or list, the progress
 * bar and the dialogs. A media tap logs analytics and goes to presenter.onMediaAction, and the
 * playback outcome returns through onActivityResult, which routes it by result code. onDestroy
 * releases the ads, the delayed dialog and the reload timer.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseDialogActivity
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.exception.ArtemisSdkVideoLoadException
import br.com.bellalio.clarofree.core.model.ads.CFChallengeDetailNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeDetailMediaDTO
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.redeempackage.CFPackageActivity
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import br.com.bellalio.clarofree.modules.widget.custom.CFFallbackWarningBottomSheetDialog
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CampaignCountDownTimer
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import br.com.bellalio.clarofree.util.extensions.animateHorizontalBias
import br.com.bellalio.clarofree.util.extensions.animateProgress
import br.com.bellalio.clarofree.util.extensions.openMedia
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setHorizontalBias
import br.com.bellalio.clarofree.util.extensions.setMaxMediaText
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.ChallengeDetailBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger
import app.ui.view.applySkeleton
import app.ui.view.SkeletonHandle

/**
 * The presenter property assigned in onCreate belongs to BaseDialogActivity, so every presenter
 * call here is null-safe and does nothing before that assignment.
 */
class CFChallengeDetailActivity : BaseDialogActivity<ChallengeMediaTrackingListener>(), ChallengeMediaDetailView {

    companion object {
        /**
         * The campaign goes under EXTRA_CAMPAIGN, which onCreate reads back with !!, so a start
         * without it throws during creation.
         */
        fun newIntent(
            context: Context,
            campaign: AACampaign,
            campaignTimeToLive: Long?
        ): Intent =
            Intent(context, CFChallengeDetailActivity::class.java)
                .putExtra("EXTRA_CAMPAIGN", campaign)
                .putExtra("EXTRA_CAMPAIGN_TIME_TO_LIVE", campaignTimeToLive)
    }

    private lateinit var binding: ChallengeDetailBinding
    /**
     * Set once in onCreate; its campaignUuid and trackingId go to the presenter on each media tap,
     * and the whole campaign goes to it after a MEDIA_WATCHED result.
     */
    private lateinit var mCampaign: AACampaign
    private var campaignTimeToLive: Long? = null
    private var skeleton: SkeletonHandle? = null
    /**
     * Kept so onDestroy can cancel the countdown started by startReloadTimer.
     */
    private var reloadTimer: CampaignCountDownTimer? = null
    private var fallbackWarningDialog: CFFallbackWarningBottomSheetDialog? = null
    private var fallbackWarningJob: Job? = null
    /**
     * Read from remote config on first use, then reused as the fallback zone id for the dialog
     * tracking and for unhandled play results.
     */
    private val mFallbackZoneId by lazy { CFFirebaseRemoteConfigWrapper.getFallbackCampaignId() }

    /**
     * Stays null when the extra is absent and is forwarded unchanged to CFRewardActivity.
     */
    private var homeReturnTab: CFMainTabType? = null
    /**
     * Only setMediaList assigns this; showMediaList installs a different adapter without touching
     * it.
     */
    private var adapter: CFChallengeMediaDetailWithAdsAdapter? = null
    private var nativeAdLoader: NativeAdLoader? = null

    /**
     * Only RESULT_OK from the reward screen is handled: this activity reports RESULT_OK to its own
     * caller and closes, and any other result leaves the user on the list.
     */
    private val mSuccessLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChallengeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Touches the lazy launcher so it is registered before the activity is started
        mSuccessLauncher

        // The presenter exists before the campaign is read, so the onCampaignLoaded call below
        // always has a receiver.
        presenter = CFChallengeDetailPresenter(
            view = this,
            connectivityHelper = CFConnectivityHelper(this),
            campaignHelper = PushTokenRegistrar(this)
        )

        // API 33 and later use the typed lookup, older versions a safe cast; a missing or wrongly
        // typed extra becomes null and the !! throws.
        mCampaign =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("EXTRA_CAMPAIGN", AACampaign::class.java) else intent.getSerializableExtra(
                "EXTRA_CAMPAIGN"
            ) as? AACampaign)!!
        // Optional: an absent or wrongly typed extra leaves the tab null.
        homeReturnTab =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("EXTRA_HOME_RETURN_TAB", CFMainTabType::class.java) else intent.getSerializableExtra(
                "EXTRA_HOME_RETURN_TAB"
            ) as? CFMainTabType

        // getLongExtra falls back to 0 when the extra is missing, so the field holds 0 rather than
        // null in that case.
        campaignTimeToLive = intent.getLongExtra("EXTRA_CAMPAIGN_TIME_TO_LIVE", 0)

        // Hands the campaign and its time to live to the presenter, passing true as the third
        // argument.
        presenter?.onCampaignLoaded(mCampaign, campaignTimeToLive, true)
    }

    /**
     * The pending dialog job is cancelled before the dialog is dismissed, so a delayed show cannot
     * run after destruction.
     */
    override fun onDestroy() {
        adapter?.destroyNativeAds()
        fallbackWarningJob?.cancel()
        fallbackWarningDialog?.dismiss()
        reloadTimer?.cancelTimer()
        super.onDestroy()
    }

    /**
     * Swaps the skeleton container back to the real content and hides the list skeleton if
     * showLoading applied one.
     */
    override fun hideLoading() {
        binding.skeleton.showOriginal()

        skeleton?.hide()
    }

    /**
     * An "external" success type returns to the main screen's HUB tab with clear-top. Any other
     * type opens the reward screen through mSuccessLauncher, so its RESULT_OK can close this
     * screen too.
     */
    override fun showMediaDetail(media: AAMedia) {
        if (media.success.type == "external") {
            CFMainActivity.startClearTop(context, tab = CFMainTabType.HUB)
        } else {
            mSuccessLauncher.launch(
                CFRewardActivity.createIntent(
                    context = context,
                    media = media,
                    homeReturnTab = homeReturnTab
                )
            )
        }
    }

    /**
     * The request code goes to openMedia; onActivityResult later compares the returned request
     * code with 1983 to tell fallback media from normal media.
     */
    override fun playMedia(
        media: AAMedia,
        requestCode: Int?
    ) {
        Logger.forest.info("playMedia started")
        media.openMedia(
            context = this@CFChallengeDetailActivity,
            integer = requestCode
        )
    }


    override fun showFallbackWarningBottomSheet(hasEnoughCoinsToRedeem: Boolean) {
        // The dialog is shown after a 300 ms delay on the main thread. Each call dismisses and
        // replaces the previous dialog, and onDestroy cancels the pending show and dismisses it.
        fallbackWarningJob?.cancel()
        fallbackWarningDialog?.dismiss()
        // This scope is not tied to the activity lifecycle, so the job is kept in a field for
        // onDestroy and the next call to cancel.
        fallbackWarningJob = CoroutineScope(Dispatchers.Main).launch {
            fallbackWarningDialog = CFFallbackWarningBottomSheetDialog(context)
            fallbackWarningDialog?.setWarningTitle(getString(R.string.connection_failure))
            fallbackWarningDialog?.setWarningDescription(getString(R.string.warning_no_internet_connection))

            // With enough coins the button leads to the redeem package screen and finishes;
            // otherwise it calls showChallengesTab with its default argument.
            if (hasEnoughCoinsToRedeem) {
                fallbackWarningDialog?.setButtonText(getString(R.string.go_to_redeem_package_screen_btn))
                fallbackWarningDialog?.setButtonClickListener { openRedeemPackageScreen() }
            } else {
                fallbackWarningDialog?.setButtonText(getString(R.string.go_back_to_home_screen_btn))
                fallbackWarningDialog?.setButtonClickListener { showChallengesTab() }
            }

            // A tap on the dialog body reports the fallback zone id and the ads error text to the
            // presenter.
            fallbackWarningDialog?.setContainerClickListener {
                // 1983 is the request code of the fallback media
                presenter?.trackEvent(
                    mFallbackZoneId,
                    getString(R.string.artemis_ads_error_msg),
                    1983
                )
            }

            fallbackWarningDialog?.setCloseClickListener { fallbackWarningDialog?.dismiss() }
            delay(300)
            fallbackWarningDialog?.show()
        }
    }

    override fun setToolbarTitle(name: String) {
        setupToolbar(
            title = name,
            toolbar = binding.challengeDetailToolbar
        )
    }

    /**
     * Finishing after the start keeps back navigation from returning to this challenge.
     */
    fun openRedeemPackageScreen() {
        CFPackageActivity.start(this)
        finish()
    }

    /**
     * Opens the HUB tab as a new task; the caller decides whether this screen also closes.
     */
    override fun showChallengesTab(shouldFinish: Boolean) {
        CFMainActivity.startNewTask(context, type = CFMainTabType.HUB)

        if (shouldFinish) {
            finish()
        }
    }

    override fun setMediaList(
        challenges: List<CFChallengeDetailMediaDTO>,
        adsControl: CFChallengeDetailNativeAdControllerDTO,
        adUnitId: String,
        maxNativeAds: Int
    ) {
        // The column count comes from adsControl, and vertical scrolling is turned off for this
        // layout manager.
        val gridLayoutManager = object : GridLayoutManager(this, adsControl.columns) {
            override fun canScrollVertically(): Boolean = false
        }

        // Ad rows fill every column and media items take one. For example, with 2 columns and
        // items media, media, ad, media, the rows are two media, then the ad alone, then one
        // media. The adapter is read from the RecyclerView at layout time, so the lookup follows
        // the adapter set below; any other adapter type gives 1.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = binding.challengeDetailMediaList.adapter as? CFChallengeMediaDetailWithAdsAdapter
                return if (adapter?.mValues?.get(position)?.isAd == true)
                    adsControl.columns else 1
            }
        })

        // The old adapter's native ads are released before it is replaced, because onDestroy only
        // reaches the adapter held in the field.
        adapter?.destroyNativeAds()
        adapter = CFChallengeMediaDetailWithAdsAdapter(challenges, adsControl,
            object : CFChallengeMediaDetailWithAdsAdapter.OnMediaClickListener {
                override fun onMediaClick(item: AAMedia, index: Int) {
                    onMediaClicked(item)
                }
            }
        )
        binding.challengeDetailMediaList.adapter = adapter
        binding.challengeDetailMediaList.layoutManager = gridLayoutManager

        // Ads load only after the new adapter is in the field, so the loader callback gives them
        // to this adapter.
        loadAds(adUnitId, maxNativeAds)
    }

    /**
     * Linear list without ads, using its own adapter type; the native-ad adapter field is left as
     * it was.
     */
    override fun showMediaList(challenges: List<AAMedia>) {
        binding.challengeDetailMediaList.layoutManager = LinearLayoutManager(context)
        binding.challengeDetailMediaList.adapter = CFChallengeMediaDetailAdapter(challenges, object : CFChallengeMediaDetailAdapter.OnItemClickListener {
            override fun onItemClick(item: AAMedia, index: Int) {
                onMediaClicked(item)
            }

        })
    }

    /**
     * When remote config enables it, a per-campaign event is logged first, e.g. campaignId 42
     * gives "vw_42". The click event is logged for every tap, and then the presenter receives the
     * media with the campaign's uuid and tracking id.
     */
    private fun onMediaClicked(media: AAMedia) {
        if (CFFirebaseRemoteConfigWrapper.isSendVwCampaignEvent()) {
            Analytics.logArtemisEvent(
                context = context,
                event = "vw_${media.campaignId}",
                campaignInstance = media.campaignId,
                mediaInstance = media.uuid,
            )
        }

        Analytics.logArtemisEvent(
            context = context,
            event = "challenge_video_clicked_",
            campaignInstance = media.campaignId,
            mediaInstance = media.uuid
        )
        presenter?.onMediaAction(
            media = media,
            campaignUuid = mCampaign.campaignUuid,
            campaignTrackingId = mCampaign.trackingId
        )
    }

    /**
     * The loader is kept in a field. If its callback runs after the activity is destroyed, the ads
     * still go to the adapter but are released at once, since onDestroy has already run.
     */
    private fun loadAds(adUnitId: String, maxNativeAds: Int) {
        nativeAdLoader = NativeAdLoader(this, adUnitId).also { loader ->
            loader.loadAds(maxNativeAds) { ads ->
                Analytics.logEventWithParams(context, "native_ad_loaded")
                adapter?.setNativeAds(ads)
                if (isDestroyed) adapter?.destroyNativeAds()
            }
        }
    }

    override fun showContent() {
        binding.errorView.root.setGone()
    }

    override fun logFallbackRequestError() {
        Analytics.logEventWithParams(this, "fallback_request_error")
    }

    override fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    override fun logFallbackRequested() {
        Analytics.logEventWithParams(this, "fallback_requested")
    }

    /**
     * The retry button asks the presenter to refresh tracking; the error view stays visible until
     * showContent hides it.
     */
    override fun showError() {
        binding.errorView.run {
            compErrorBtn.setOnClickListener { presenter?.onTrackingRefresh() }
            root.setVisible()
        }
    }

    /**
     * The skeleton uses the list item layout, and its handle is kept so hideLoading can remove it.
     */
    override fun showLoading() {
        binding.skeleton.showSkeleton()

        skeleton = binding.challengeDetailMediaList.applySkeleton(R.layout.list_challenge_detail_item)
        skeleton?.show()
    }

    /**
     * currentProgress is a percentage turned into a 0–1 bias, e.g. 40 gives 0.4f, which moves the
     * watched-count label to 40 percent of the bar width. animate chooses between animated and
     * immediate updates of both the label and the bar.
     */
    override fun setPlayerLayout(
        currentProgress: Int,
        mediaCount: Int,
        mediaConsumedCounter: Int,
        rewardPercentage: Int,
        watchTime: Int,
        rewardCounter: Int,
        animate: Boolean
    ) {
        binding.run {
            cardRewardText.text = getString(R.string.challenge_card_reward, rewardCounter.toString())
            cardCountText.text = getString(R.string.challenge_max_medias, mediaCount.toString())
            cardDurationText.text = getString(R.string.challenge_watch_time_format, watchTime)

            challengeDetailVideosStepbarTotalCount.setMaxMediaText(mediaCount)
            challengeDetailVideosStepbarWatchedCount.setMaxMediaText(mediaConsumedCounter)

            if (animate) {
                challengeDetailVideosStepbarWatchedCount.animateHorizontalBias(currentProgress / 100f)
                challengeDetailVideosStepbar.animateProgress(currentProgress)
            } else {
                challengeDetailVideosStepbarWatchedCount.setHorizontalBias(currentProgress / 100f)
                challengeDetailVideosStepbar.setProgress(currentProgress)
            }
        }
    }

    /**
     * When timeToLive milliseconds have elapsed, the presenter refreshes tracking and a keep-alive
     * request event is logged.
     */
    override fun startReloadTimer(timeToLive: Long) {
        reloadTimer = CampaignCountDownTimer(
            millisInFuture = timeToLive,
            onFinished = {
                presenter?.onTrackingRefresh()

                Analytics.logEventWithParams(
                    context = context,
                    event = "ka_request_challenge_detail"
                )
            })
        reloadTimer?.start()
    }

    override fun onChallengeComplete() {
        Analytics.logEventWithParams(
            context = context,
            event = "challenge_complete"
        )
    }

    /**
     * The playback result arrives as a serializable extra; without one the call ends after super.
     * A non-blank error cause is recorded in Crashlytics whatever the result code.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        val adWatchResultAA = data?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult?
        if (adWatchResultAA != null) {
            if (!adWatchResultAA.error?.cause.isNullOrBlank()) {
                FirebaseCrashlytics.getInstance().recordException(ArtemisSdkVideoLoadException("Artemis SDK Error in CFChallengeDetailActivity: ${adWatchResultAA.error?.cause}"))
            }
            when (resultCode) {
                // Both rewarded outcomes log "data_search_answered" for data_search media and
                // "video_finished" for any other type. Request code 1983 marks fallback media,
                // which goes straight to showMediaDetail; other media goes to
                // presenter.onMediaViewed.
                AAMediaPlayResult.REWARDED.resultCode,
                AAMediaPlayResult.REWARDED_REDIRECTED.resultCode -> {
                    val eventName = if (adWatchResultAA.media.type == "data_search") "data_search_answered" else "video_finished"
                    Analytics.logArtemisEvent(context, eventName, adWatchResultAA.media.campaignId, adWatchResultAA.media.uuid)
                    if (requestCode == 1983) {
                        Analytics.logEventWithParams(context, "fallback_video_finished")
                        showMediaDetail(adWatchResultAA.media)
                    } else
                        presenter?.onMediaViewed(adWatchResultAA.media)
                }
                // Logs the same event as the rewarded case, then passes the media and the current
                // campaign to presenter.onCampaignMediaSelected.
                AAMediaPlayResult.MEDIA_WATCHED.resultCode -> {
                    val eventName = if (adWatchResultAA.media.type == "data_search") "data_search_answered" else "video_finished"
                    Analytics.logArtemisEvent(context = context, event = eventName, campaignInstance = adWatchResultAA.media.campaignId, mediaInstance = adWatchResultAA.media.uuid)
                    presenter?.onCampaignMediaSelected(adWatchResultAA.media, mCampaign)
                }
                // No fill shows a long toast and logs the media's request id with the event.
                AAMediaPlayResult.NO_FILL.resultCode -> {
                    val message = getString(R.string.daily_challenges_no_fill)
                    showToast(message)
                    Analytics.logArtemisEvent(
                        context = this@CFChallengeDetailActivity,
                        event = "programmatic_no_fill",
                        campaignInstance = adWatchResultAA.media.campaignId,
                        mediaInstance = adWatchResultAA.media.uuid,
                        requestId = adWatchResultAA.media.requestId
                    )
                }
                else -> {
                    // Every other result code goes to the presenter with the fallback zone id and
                    // the media type. The SDK's error description is sent when present; otherwise
                    // the generic ad error text is used.
                    presenter?.onMediaPlayResult(
                        fallbackZoneId = mFallbackZoneId,
                        mediaType = adWatchResultAA.media.type,
                        errorMsg = getString(R.string.videos_error_msg),
                        artemisFallbackErrorMsg = adWatchResultAA.error?.description
                            ?: getString(R.string.generic_ad_error),
                        result = adWatchResultAA.result
                    )
                }
            }
        }
    }
}
