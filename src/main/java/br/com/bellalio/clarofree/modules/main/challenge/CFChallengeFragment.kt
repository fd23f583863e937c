/*
 * Shows the challenge tab: a list of challenge campaigns, a list of app offers, each with a
 * skeleton placeholder while loading, and a package redemption card. The fragment is the view of a
 * presenter created in onViewCreated. Every onResume, and every expiry of the reload timer the
 * presenter asks for, calls presenter.onStart with the remote config campaign and zone ids plus
 * any campaign id passed in the arguments for auto-opening. The presenter pushes results back
 * through the show and hide methods, which all go through getBinding and so only work between
 * onCreateView and onDestroyView. onActivityResult reads an ad watch result from the returned
 * intent and maps its result code to analytics, a reward or main screen, a toast or the
 * presenter's failure path.
 */
package br.com.bellalio.clarofree.modules.main.challenge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseMvpFragment
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.challenge.detail.CFChallengeDetailActivity
import br.com.bellalio.clarofree.modules.redeempackage.details.CFPackageDetailActivity
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import br.com.bellalio.clarofree.modules.widget.custom.CFCardPackagesRedemption
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CountDownTimer2
import br.com.bellalio.clarofree.util.SpacingItemDecoration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FragmentChallengeBinding
import dialog.CFAppDialog
import extensions.hide
import extensions.play
import skeleton.ShimmerAdapter
import skeleton.startLoading

class CFChallengeFragment : BaseMvpFragment<CFChallengePresenterContract>(R.layout.fragment_challenge), CFChallengeView {
    /**
     * Non-null only from onCreateView until onDestroyView; kept nullable so the view hierarchy can
     * be dropped while the fragment itself lives on.
     */
    private var binding: FragmentChallengeBinding? = null
    /**
     * Fails fast with a RuntimeException outside that window, e.g. when a presenter callback
     * arrives after onDestroyView.
     */
    private fun getBinding(): FragmentChallengeBinding {
        return binding
            ?: throw RuntimeException("Should only use binding after onCreateView and before onDestroyView")
    }

    /**
     * Adapters returned by startLoading, kept so the hide loading methods can call showOriginal on
     * the same instance.
     */
    private var challengesListAdapter: ShimmerAdapter? = null
    private var appsListAdapter: ShimmerAdapter? = null
    /**
     * Set from the fragment arguments in onViewCreated and forwarded on each onStart call; once
     * the presenter calls clearAutoOpenCampaignId, later resumes and reloads pass null.
     */
    var autoOpenCampaignId: String? = null
        private set

    /**
     * Created on the UI thread by setReloadCampaignTimer, paused in onPause and cancelled in
     * onDestroyView.
     */
    private var reloadTimer: CountDownTimer2? = null

    private var appDialog: CFAppDialog? = null

    /**
     * These remote config values are read once, on first use, and the same values are reused for
     * every later presenter call from this fragment instance.
     */
    private val mChallengesCampaignId by lazy { CFFirebaseRemoteConfigWrapper.getChallengesCampaignId() }

    private val mAppInstallZoneId by lazy { CFFirebaseRemoteConfigWrapper.getAppInstallZoneId() }

    private val mFallbackZoneId by lazy { CFFirebaseRemoteConfigWrapper.getFallbackZoneId() }

    private fun readAutoOpenCampaignArgument() {
        arguments?.let {
            // A missing key gives null, which leaves auto-open off.
            autoOpenCampaignId = it.getString("ARG_AUTO_OPEN_CAMPAIGN_ID")
        }
    }

    private fun addSpacingDecoration(recyclerView: RecyclerView) {
        val spacingItemDecoration = SpacingItemDecoration(
            recyclerView.context,
            (recyclerView.layoutManager as LinearLayoutManager).n2(),
            20
        )

        // Guarded on itemDecorationCount being zero, so the call below only runs while the list
        // reports no decorations; the decoration object is still built on every call.
        if (recyclerView.itemDecorationCount == 0)
            recyclerView.h(spacingItemDecoration)
    }

    // view

    override fun showChallengesEmpty() {
        getBinding().challengeEmptyTitle.text = getString(R.string.challenge_challenges_empty_title)
    }

    override fun clearAutoOpenCampaignId() {
        autoOpenCampaignId = null
    }

    override fun showAppsLoading() {
        getBinding().appsCampaignsSkeletonContainer.h()
        // The new skeleton adapter replaces any earlier one; showApps later sets the real adapter
        // on the same list.
        appsListAdapter = getBinding().appsCampaignsList.startLoading(
            R.layout.list_apps_challenge_item,
            3
        )
        appsListAdapter?.showSkeleton()
    }

    override fun hideApps() {
        getBinding().appsCampaignsSkeletonContainer.hide()
    }

    override fun hideAppsLoading() {
        getBinding().appsCampaignsSkeletonContainer.a()
        appsListAdapter?.showOriginal()
    }

    override fun showChallengesLoading() {
        getBinding().challengeCampaignsSkeletonContainer.h()
        challengesListAdapter = getBinding().challengeCampaignsList.startLoading(R.layout.list_challenge_item)
        challengesListAdapter?.showSkeleton()
    }

    override fun hideChallengesLoading() {
        getBinding().challengeCampaignsSkeletonContainer.a()
        challengesListAdapter?.showOriginal()
    }

    override fun showLoadError() {
        // Both loading states are ended first, so neither list is left showing its skeleton behind
        // the error view.
        hideAppsLoading()
        hideChallengesLoading()
        showErrorView {
            // Retry asks only for the app offers, using the same ids and the same 100 as onStart,
            // not a full onStart reload.
            presenter?.onAppInstallRequested(
                requireContext(),
                mChallengesCampaignId,
                mAppInstallZoneId,
                100,
                mFallbackZoneId
            )
        }
    }

    override fun onInvalidSession() {
        handleInvalidSession()
    }

    override fun showChallenges(challenges: List<AACampaign>, userId: String, rewardTypeId: Long?) {
        // A row tap plays the campaign at once, while the detail tap opens the detail screen with
        // the rewardTypeId captured from this call.
        val challengeListAdapter = ChallengeListAdapter(challenges, object : ChallengeListAdapter.Listener {

            override fun onCampaignClick(campaign: AACampaign, position: Int) {
               playChallenge(campaign)
            }

            override fun onCampaignDetailClick(campaign: AACampaign, position: Int) {
                openChallengeDetail(campaign, rewardTypeId)
            }
        })

        addSpacingDecoration(getBinding().challengeCampaignsList)
        getBinding().challengeCampaignsList.adapter = challengeListAdapter
    }

    override fun showApps(apps: List<CFApp>, userId: String) {
        getBinding().appsCampaignsList.adapter = AppsListAdapter(
            apps,
            object : AppsListAdapter.Listener {
                override fun onAppClick(app: CFApp, position: Int) {
                    // userId is captured from this showApps call, so every tap reports the user
                    // the list was built for.
                    presenter?.onAppSelected(app, userId)
                }
            },
            requireContext()
        )
    }

    override fun openChallengeDetail(campaign: AACampaign, rewardTypeId: Long?) {
        // The per-campaign view event is sent only when remote config enables it; the click event
        // below is sent every time.
        if (CFFirebaseRemoteConfigWrapper.isCampaignViewTrackingEnabled()) {
            Analytics.logCampaignEvent(
                getViewContext(),
                "vw_${campaign.campaignUuid}",
                campaign.campaignUuid
            )
        }

        Analytics.logCampaignEvent(
            getViewContext(),
            "challenge_clicked_",
            campaign.campaignUuid
        )

        CFChallengeDetailActivity.start(
            requireContext(), campaign, CFMainActivity.CFMainActivityTabType.CHALLENGE, rewardTypeId
        )
    }

    override fun playChallenge(campaign: AACampaign) {
        if (CFFirebaseRemoteConfigWrapper.isCampaignViewTrackingEnabled()) {
            Analytics.logCampaignEvent(
                getViewContext(),
                "vw_${campaign.campaignUuid}",
                campaign.campaignUuid
            )
        }

        Analytics.logCampaignEvent(
            getViewContext(),
            "challenge_clicked_",
            campaign.campaignUuid
        )

        // Requires the campaign to carry at least one media entry; only the first is played, with
        // this fragment as delegate.
        campaign.mainData.media[0].play(
            context = requireContext(),
            delegate = this
        )
    }

    override fun showAppDialog(missions: CFApp, userId: String) {
        // Each call creates a new dialog and overwrites the reference to the previous one.
        appDialog = CFAppDialog(requireContext(), missions)
        appDialog?.show()
    }

    override fun showToast(text: String) {
        Toast.makeText(getViewContext(), text, Toast.LENGTH_LONG).show()
    }

    override fun setReloadCampaignTimer(timerV: Long) {
        // Built and started inside runOnUiThread, so the presenter may call this from a background
        // thread too.
        requireActivity().runOnUiThread {
            // When timerV runs out, the whole tab goes through onStart again with the current
            // autoOpenCampaignId and the ka_request_challenge event is logged. A new call replaces
            // the field, so onPause and onDestroyView only reach the latest timer.
            reloadTimer = CountDownTimer2(timerV) {
                presenter?.onStart(
                    requireContext(),
                    mChallengesCampaignId,
                    mAppInstallZoneId,
                    100,
                    mFallbackZoneId,
                    autoOpenCampaignId
                )
                Analytics.logEvent(getViewContext(), "ka_request_challenge")
            }

            reloadTimer?.start()
        }
    }

    // android

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChallengeBinding.inflate(
            inflater,
            container,
            false
        )

        // Crashlytics breadcrumb, paired with the one in onDestroyView, to show the view lifecycle
        // in crash reports.
        FirebaseCrashlytics.getInstance().log("CFChallengeFragment - onCreateView")

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here, after the view exists and before onResume first calls onStart.
        presenter = CFChallengePresenter(this)

        readAutoOpenCampaignArgument()

        // Package taps open the package detail screen through this fragment, tagging the
        // redemption with the banner_package_redeemed name.
        getBinding().packagesRedemptionCard.setListener(
            listener = object : CFCardPackagesRedemption.Listener {
                override fun onPackageClick(page: CFPackage) {
                    CFPackageDetailActivity.start(
                        fragment = this@CFChallengeFragment,
                        cfPackage = page,
                        rewardName = "banner_package_redeemed"
                    )
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Null when the returning screen put no watch result in the intent, or when there is no
        // intent at all.
        val aaResult = data?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult?

        if (requestCode == 10191 && resultCode == Activity.RESULT_OK) {
            // Request 10191 with RESULT_OK is checked first and ignores any watch result; the host
            // is told about the purchase only when it is a CFMainActivity.
            val context = requireActivity()

            (context as? CFMainActivity)?.onPlanPurchased()
        } else if (aaResult != null) {
            // Rewarded, rewarded with redirect and fully watched all count as success.
            if (resultCode == AAMediaPlayResult.REWARDED.resultCode || resultCode == AAMediaPlayResult.REWARDED_REDIRECTED.resultCode || resultCode == AAMediaPlayResult.MEDIA_WATCHED.resultCode) {
                // Request 1983 marks a fallback video and is logged without campaign data.
                if (requestCode == 1983) {
                    Analytics.logEvent(getViewContext(), "fallback_video_finished")
                } else {

                    // A media of type data_search logs data_search_answered; any other type, e.g.
                    // a video, logs video_finished.
                    val event = if (aaResult.media.type == "data_search") "data_search_answered" else "video_finished"
                        Analytics.logCampaignEvent(
                            getViewContext(),
                            event,
                            aaResult.media.campaignId,
                            aaResult.media.uuid
                        )

                }

                // A success of type external reopens the main screen on the challenge tab; any
                // other type opens the reward screen for this media.
                if (aaResult.media.success.type == "external")
                    CFMainActivity.start(getViewContext(), CFMainActivity.CFMainActivityTabType.CHALLENGE)
                else
                    CFRewardActivity.start(getViewContext(), aaResult.media, CFMainActivity.CFMainActivityTabType.CHALLENGE)
            } else if (resultCode == AAMediaPlayResult.NO_FILL.resultCode) {
                // No fill only shows a toast and logs the event with the request id; the
                // presenter's fallback is not used.
                val message = getString(R.string.daily_challenges_no_fill)
                showToast(message)

                Analytics.logCampaignEvent(
                    requireContext(),
                    "programmatic_no_fill",
                    aaResult.media.campaignId,
                    aaResult.media.uuid,
                    aaResult.media.requestId)
            } else {
                // Any other result code is a failure: the ad error description is used when
                // present, else the generic message, and both go to the presenter with the
                // fallback zone id and the raw result.
                val errorMessage = aaResult.error?.description ?: getString(R.string.generic_ad_error)
                presenter?.onMediaPlayFailed(
                    getViewContext(),
                    mFallbackZoneId,
                    aaResult.media.type,
                    getString(R.string.videos_error_msg),
                    errorMessage,
                    aaResult.result,
                    this
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to the tab always calls onStart again.
        presenter?.onStart(
            requireContext(),
            mChallengesCampaignId,
            mAppInstallZoneId,
            100,
            mFallbackZoneId,
            autoOpenCampaignId
        )
    }

    override fun onDestroyView() {
        FirebaseCrashlytics.getInstance().log("CFChallengeFragment - onDestroyView")
        // Cancelled while the binding still exists, so no timed reload starts after the binding is
        // cleared below.
        reloadTimer?.cancel()
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // Paused rather than cancelled; onResume then calls onStart again.
        reloadTimer?.pause()
        super.onPause()
    }
}
