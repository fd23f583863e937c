/*
 * Shows one campaign's challenge detail screen: it reads the campaign, return tab and time-to-live
 * from the launching intent, hands them to the presenter, and then draws whatever the presenter
 * calls back with, such as a media grid with native ads, a plain media list, progress, errors or a
 * loading shimmer. Media clicks go to the presenter's playMediaItem. Activity results that carry
 * an AAAdWatchResult are routed by result code to reward, viewed, no-fill or fallback handling.
 * The reload timer, media adapter and fallback-warning job and dialog are kept in fields so
 * onDestroy can cancel, release or dismiss them.
 */
package br.com.bellalio.clarofree.modules.main.challenge.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFChallengeDetailNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeDetailMediaDTO
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity.CFMainActivityTabType
import br.com.bellalio.clarofree.modules.redeempackage.CFPackageActivity
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import br.com.bellalio.clarofree.modules.widget.custom.CFFallbackWarningBottomSheetDialog
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CountDownTimer2
import br.com.bellalio.clarofree.util.NativeAdLoader

import viewbinding.ChallengeDetailBinding

import base.BaseMvpActivity

import extensions.ProgressBarUtils
import extensions.TextViewUtils
import extensions.ViewUtils

import shimmer.ShimmerAdapter
import shimmer.ShimmerUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CFChallengeDetailActivity : BaseMvpActivity<ChallengeDetailPresenterContract>(), ChallengeDetailView {

    /**
     * Assigned only in onCreate and read by playMedia and onActivityResult, so it must be set
     * before either of them runs.
     */
    private lateinit var mCampaign: AACampaign
    /**
     * With extras present it is read through getLong with a default of 0L, so a missing extra
     * becomes 0 and not null. It stays null only when the intent has no extras at all.
     */
    private var campaignTimeToLive: Long? = null
    private var shimmerController: ShimmerAdapter? = null
    private var reloadTimer: CountDownTimer2? = null
    private lateinit var binding: ChallengeDetailBinding
    private var fallbackWarningDialog: CFFallbackWarningBottomSheetDialog? = null
    private var fallbackWarningJob: Job? = null
    /**
     * Read from remote config on first use and then reused by both the media-result fallback path
     * and the fallback retry button.
     */
    private val mFallbackZoneId: String by lazy { CFFirebaseRemoteConfigWrapper.getFallbackZoneId() }
    /**
     * Passed on to the reward screen so it knows which tab to return to.
     */
    private var returnTab: CFMainActivityTabType? = null
    private var mediaAdapter: MediaAdapter? = null
    private var nativeAdLoader: NativeAdLoader? = null

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads.
         */
        fun start(context: Context, campaign: AACampaign, mReturnTab: CFMainActivityTabType, campaignTimeToLive: Long?) {
            val intent = Intent(context, CFChallengeDetailActivity::class.java)
            intent.putExtra("EXTRA_CAMPAIGN", campaign)
            intent.putExtra("EXTRA_HOME_RETURN_TAB", mReturnTab)
            intent.putExtra("EXTRA_CAMPAIGN_TIME_TO_LIVE", campaignTimeToLive)
            context.startActivity(intent)
        }
    }

    /**
     * Finishing after opening the package screen keeps this screen out of the back stack. The
     * fallback dialog's primary button calls this.
     */
    fun onBackToPackages() {
        CFPackageActivity.start(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated before the presenter is created because every view callback
        // reads it.
        binding = ChallengeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter is set before showCampaign; otherwise the safe call below would do
        // nothing.
        setPresenter(CFChallengeDetailPresenter(this))

        val extras = intent.extras
        if (extras != null) {
            mCampaign = extras.getSerializable("EXTRA_CAMPAIGN") as AACampaign
            returnTab = extras.getSerializable("EXTRA_HOME_RETURN_TAB") as CFMainActivityTabType?
            campaignTimeToLive = extras.getLong("EXTRA_CAMPAIGN_TIME_TO_LIVE", 0L)
        }

        // justOpened marks this as the first load from onCreate, as opposed to the
        // presenter.reload calls made by the timer and the retry button.
        presenter?.showCampaign(this, mCampaign, campaignTimeToLive, justOpened = true)
    }

    /**
     * Cleanup runs before super.onDestroy so pending timer or coroutine work cannot touch a
     * destroyed screen.
     */
    override fun onDestroy() {
        mediaAdapter?.release()
        fallbackWarningJob?.cancel()
        fallbackWarningDialog?.dismiss()
        reloadTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Always opens the challenge tab; this screen is finished only when samePackage is true and
     * otherwise stays underneath.
     */
    override fun openHome(samePackage: Boolean) {
        CFMainActivity.openTab(viewContext, CFMainActivityTabType.CHALLENGE)
        if (samePackage) {
            finish()
        }
    }

    override fun onChallengeComplete() {
        Analytics.trackEvent(viewContext, "challenge_complete")
    }

    override fun showToast(text: String) {
        Toast.makeText(viewContext, text, Toast.LENGTH_LONG).show()
    }

    /**
     * The timer is kept in reloadTimer so onDestroy can cancel it. When it fires it asks the
     * presenter to reload and tracks an event.
     */
    override fun startReloadTimer(initialDelay: Long) {
        reloadTimer = CountDownTimer2(initialDelay) {
            presenter?.reload(viewContext)
            Analytics.trackEvent(viewContext, "ka_request_challenge_detail")
        }.also {
            it.start()
        }
    }

    /**
     * The span lookup and the adapter are built from the same list, so grid positions and item
     * types line up. Once the adapter is attached, count native ads are requested for it.
     */
    override fun showChallenges(challenges: MutableList<CFChallengeDetailMediaDTO>, adsControl: CFChallengeDetailNativeAdControllerDTO, count: Int) {
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = MediaSpanSizeLookup(challenges)
        binding.challengeDetailMediaList.layoutManager = gridLayoutManager
        mediaAdapter = MediaAdapter(
            items = challenges,
            nativeAdControllerDTO = adsControl,
            listener = object: MediaAdapter.OnMediaClickListener {
                override fun onMediaClick(media: AAMedia, mediaPos: Int) {
                    playMedia(media)
                }
            })
        binding.challengeDetailMediaList.adapter = mediaAdapter
        loadNativeAds(adsControl, count)
    }

    /**
     * controller.adUnitId must be non-null here. Loaded ads go to whichever grid adapter is
     * current when the callback runs.
     */
    private fun loadNativeAds(controller: CFChallengeDetailNativeAdControllerDTO, count: Int) {
        nativeAdLoader = NativeAdLoader(this, controller.adUnitId!!)
        nativeAdLoader?.load(count) { ads ->
            Analytics.trackEvent(viewContext, "native_ad_loaded")
            mediaAdapter?.setNativeAds(ads)
        }
    }

    // Ads take the full row of the two-column grid
    private class MediaSpanSizeLookup(private val mediaList: List<CFChallengeDetailMediaDTO>) : GridLayoutManager.SpanSizeLookup() {
        /**
         * For items [media, ad, media, media] the spans are 1, 2, 1, 1: the ad cannot fit beside
         * the first media, so it starts a new row, and the last two media share the row after it.
         */
        override fun getSpanSize(position: Int): Int {
            val item = mediaList[position]
            return if (item.isAd) 2 else 1
        }
    }


    /**
     * The vw_ event, named after the campaign id, fires only when the remote config flag is on;
     * the click event always fires. The campaign's uuid and tracking id come from mCampaign.
     */
    private fun playMedia(media: AAMedia) {
        if (CFFirebaseRemoteConfigWrapper.isVideoViewTrackingEnabled()) {
            Analytics.trackMediaEvent(viewContext, "vw_${media.campaignId}", media.campaignId, media.uuid)
        }

        Analytics.trackMediaEvent(viewContext, "challenge_video_clicked_", media.campaignId, media.uuid)
        presenter?.playMediaItem(
            media = media,
            context = this,
            campaignUuid = mCampaign.campaignUuid,
            trackingId = mCampaign.trackingId)
    }

    /**
     * progress is a percentage divided by 100F for the fraction, so 40 gives 0.4. The message
     * counts fill the text and are separate from the step-bar counts. animate chooses between an
     * animated and a direct update.
     */
    override fun showVideoProgress(
        progress: Int,
        totalCount: Int,
        watchedCount: Int,
        messageWatched: Int,
        messageTotal: Int,
        animate: Boolean
    ) {
        binding.challengeDetailVideosCount.text = getString(R.string.challenges_video_count_msg, messageWatched.toString(), messageTotal.toString())
        TextViewUtils.setCount(binding.challengeDetailVideosStepbarTotalCount, totalCount)
        TextViewUtils.setCount(binding.challengeDetailVideosStepbarWatchedCount, watchedCount)

        if (animate) {
            ViewUtils.animateFraction(binding.challengeDetailVideosStepbarWatchedCount, progress/100F)
            ProgressBarUtils.animateProgress(binding.challengeDetailVideosStepbar, progress)
        } else {
            ViewUtils.setFraction(binding.challengeDetailVideosStepbarWatchedCount, progress/100F)
            binding.challengeDetailVideosStepbar.progress = progress
        }
    }

    /**
     * Switches to a single-column list with no native ads or span lookup. mediaAdapter is not set
     * here, so onDestroy's release applies only to the grid adapter.
     */
    override fun showMediaList(challenges: List<AAMedia>) {
        binding.challengeDetailMediaList.layoutManager = LinearLayoutManager(viewContext)
        binding.challengeDetailMediaList.adapter = ChallengeListAdapter(
            items = challenges,
            listener = object : ChallengeListAdapter.OnMediaClickListener {
                override fun onMediaClick(media: AAMedia, position: Int) {
                    playMedia(media)
                }
            })
    }

    /**
     * The retry listener is set again on every call and only asks the presenter to reload;
     * showContent hides this view again.
     */
    override fun showError() {
        binding.challengeDetailError.retryButton.setOnClickListener {
            presenter?.reload(viewContext)
        }
        ViewUtils.show(binding.challengeDetailError.root)
    }

    override fun showContent() {
        ViewUtils.hide(binding.challengeDetailError.root)
    }

    /**
     * The shimmer uses the challenge item layout and is stored so hideLoading can stop it.
     */
    override fun showLoading() {
        binding.challengeDetailShimmer.start()
        shimmerController = ShimmerUtils.attachShimmer(binding.challengeDetailMediaList, R.layout.list_challenge_detail_item)
        shimmerController?.start()
    }

    override fun hideLoading() {
        binding.challengeDetailShimmer.stop()
        shimmerController?.stop()
    }

    override fun setToolbarTitle(name: String){
        setupToolbar(name, binding.challengeDetailToolbar)
    }

    /**
     * Only results whose data holds the watch-result extra are handled. Both rewarded codes share
     * one branch, and that branch splits on whether the request came from the fallback playback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        data?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT")
            ?.let { it as AAAdWatchResult }
            ?.let { result ->
                if (resultCode == AAMediaPlayResult.REWARDED.resultCode
                    || resultCode == AAMediaPlayResult.REWARDED_REDIRECTED.resultCode) {
                    // 1983 is the request code of the fallback media playback
                    if (requestCode == 1983) {
                        Analytics.trackEvent(viewContext, "fallback_video_finished")
                        onMediaRewarded(result.media)
                    } else {
                        // A reward from any other request code is passed to the presenter's
                        // openMedia, not handled here.
                        presenter?.openMedia(result.media)
                    }
                } else if (resultCode == AAMediaPlayResult.MEDIA_WATCHED.resultCode) {
                    // The event name depends on the media type: data_search media log an answered
                    // event and all other media log video_finished.
                    Analytics.trackMediaEvent(viewContext, if (result.media.type == "data_search") "data_search_answered" else "video_finished", result.media.campaignId, result.media.uuid)
                    presenter?.onMediaViewed(result.media, mCampaign)
                } else if (resultCode == AAMediaPlayResult.NO_FILL.resultCode) {
                    val message = getString(R.string.daily_challenges_no_fill)
                    showToast(message)
                    // A no-fill shows a toast and logs the media's request id along with its
                    // campaign id and uuid.
                    Analytics.trackNoFill(
                        this,
                        "programmatic_no_fill",
                        result.media.campaignId,
                        result.media.uuid,
                        result.media.requestId)
                }else {
                    // Any other result code goes to the presenter with the fallback zone id. The
                    // error description falls back to a generic message when the result has no
                    // error.
                    presenter?.onMediaPlayResult(
                        context = viewContext,
                        zoneId = mFallbackZoneId,
                        mediaType = result.media.type,
                        genericErrorMessage = getString(R.string.videos_error_msg),
                        error = result.error?.description ?: getString(R.string.generic_ad_error),
                        result = result.result
                    )
                }
            }
    }

    /**
     * An external success type returns to the main screen on the challenge tab; any other type
     * opens the reward screen with returnTab.
     */
    override fun onMediaRewarded(media: AAMedia) {
        if (media.success.type == "external") {
            CFMainActivity.start(viewContext, CFMainActivityTabType.CHALLENGE)
        } else {
            CFRewardActivity.start(viewContext, media, returnTab)
        }
    }

    /**
     * The dialog is built in a main-thread coroutine and shown after a 300 ms delay. The job is
     * stored so onDestroy can cancel a show that is still pending. The primary button leads to
     * packages or home depending on hasEnoughCoinsToRedeem.
     */
    override fun showFallbackWarningBottomSheet(hasEnoughCoinsToRedeem: Boolean) {
        fallbackWarningJob = CoroutineScope(Dispatchers.Main).launch {
            fallbackWarningDialog = CFFallbackWarningBottomSheetDialog(viewContext)
            fallbackWarningDialog?.setTitle(getString(R.string.connection_failure))
            fallbackWarningDialog?.setMessage(getString(R.string.warning_no_internet_connection))
            if (hasEnoughCoinsToRedeem) {
                fallbackWarningDialog?.setPrimaryButtonText(getString(R.string.go_to_redeem_package_screen_btn))
                fallbackWarningDialog?.setPrimaryButtonListener { onBackToPackages() }
            } else {
                fallbackWarningDialog?.setPrimaryButtonText(getString(R.string.go_back_to_home_screen_btn))
                fallbackWarningDialog?.setPrimaryButtonListener { openHome() }
            }
            // Retry requests a fallback with request code 1983, which onActivityResult checks to
            // tell fallback rewards apart from normal ones.
            fallbackWarningDialog?.setRetryListener { presenter?.onFallbackRequested(viewContext, mFallbackZoneId, getString(R.string.artemis_ads_error_msg), 1983) }
            fallbackWarningDialog?.setCloseListener { fallbackWarningDialog?.dismiss() }

            delay(300)

            fallbackWarningDialog?.show()
        }
    }
}
