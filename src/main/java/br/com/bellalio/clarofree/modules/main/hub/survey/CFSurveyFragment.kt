/*
 * Shows a list of survey campaigns and hands loading, tracking and media playback to
 * CFSurveyPresenter, which drives the screen back through the SurveyView callbacks implemented
 * here. onViewCreated reads the auto-open campaign id from the arguments and builds the presenter.
 * Every onResume calls presenter.start with the remote-config zone ids, the fixed value 100 and
 * that id. onPause cancels the reload timer and unbinds the presenter. Results from opened media
 * come back through onActivityResult, which logs analytics and either asks the presenter to
 * continue, shows a message or opens a reward screen.
 */
package br.com.bellalio.clarofree.modules.main.hub.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ui.base.BaseFragment
import app.binding.SurveyFragment
import app.network.ApiClient
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CampaignCountDownTimer
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import br.com.bellalio.clarofree.util.extensions.openMedia
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CFSurveyFragment : BaseFragment<CFSurveyPresenter, SurveyFragment>(R.layout.fragment_survey), SurveyView {

    /**
     * Created by showCountdown and cancelled in onPause and onDestroyView; when it runs out it
     * calls presenter.start again.
     */
    private var reloadTimer: CampaignCountDownTimer? = null
    /**
     * Both ids are read from remote config on first access only and then cached by lazy for the
     * fragment's lifetime, so later config changes are not seen here.
     */
    private val mSurveyCampaignId: String by lazy {
        CFFirebaseRemoteConfigWrapper.getSurveyZoneId()
    }
    private val mFallbackZoneId: String by lazy {
        CFFirebaseRemoteConfigWrapper.getFallbackCampaignId()
    }

    /**
     * Passed to every start and restart call; after clearAutoOpenCampaign sets it to null, later
     * calls pass null.
     */
    private var autoOpenCampaignId: String? = null

    /**
     * With no arguments the field keeps its current value; the log prints the field and the raw
     * argument, which match right after the assignment.
     */
    private fun readAutoOpenCampaignId() {
        arguments?.let { args ->
            autoOpenCampaignId = args.getString("ARG_AUTO_OPEN_CAMPAIGN_ID")
            app.logging.Logger.forest.debug(
                "autoLoadCampaign SurveyFragment -> %s :: %s",
                autoOpenCampaignId,
                args.getString("ARG_AUTO_OPEN_CAMPAIGN_ID")
            )
        }
    }

    override fun showEmptyTitle() {
        binding.fragmentSurveyTitle.setVisible()
        binding.fragmentSurveyTitle.setText(getString(R.string.challenge_survey_empty_title))
        binding.fragmentSurveyDescription.setGone()
    }

    override fun cancelReloadTimer() {
        reloadTimer?.cancelTimer()
    }

    override fun hideList() {
        binding.fragmentSurveyList.setGone()
        binding.fragmentSurveyDescription.setGone()
    }

    /**
     * The retry action calls restartCampaign with the same arguments that onResume passes to
     * start.
     */
    override fun showLoadError() {
        hideLoading()
        showErrorOverlay(onClickListener = {
            presenter?.restartCampaign(mSurveyCampaignId, 100, mFallbackZoneId, autoOpenCampaignId)
        })
    }

    override fun hideLoadError() {
        removeErrorView()
    }

    /**
     * Each call replaces the adapter instead of updating it, and item clicks go to
     * onSurveyClicked.
     */
    override fun showCampaigns(campaigns: List<AACampaign>) {
        binding.fragmentSurveyList.adapter = SurveyAdapter(
            campaigns,
            object : SurveyAdapter.OnMediaClickListener {
                override fun onMediaClick(item: AAMedia) {
                    onSurveyClicked(item)
                }
            }
        )
        binding.fragmentSurveyDescription.setVisible()
    }

    fun onSurveyClicked(item: AAMedia) {
        // When the remote flag is on, the click is reported to the presenter and a "vw_"-prefixed
        // event is logged, e.g. campaign "42" gives "vw_42"; the survey_clicked_ event and opening
        // the media happen in either case.
        if (CFFirebaseRemoteConfigWrapper.isSendVwCampaignEvent()) {
            presenter?.trackClick(item.campaignId, item.requestId, PreferenceStore.user?.id)
            Analytics.logArtemisEvent(
                appContext,
                "vw_" + item.campaignId,
                item.campaignId,
                item.uuid
            )
        }

        Analytics.logArtemisEvent(appContext, "survey_clicked_", item.campaignId, item.uuid)

        openMediaDialog(item)
    }

    override fun showCampaignPage(campaignResponse: AACampaignResponse, requestCode: Int) {
        // The view may already be detached when the presenter calls back, so nothing is opened
        // then.
        if (!isAdded) return
        // Only the first media of the first campaign is opened, and indexing [0] on an empty list
        // throws; requestCode is what later reaches onActivityResult, for example 1983 for the
        // fallback.
        campaignResponse.campaigns[0].mainData.media[0].openMedia(appContext, requestCode, this)
    }

    override fun openMediaDialog(mediaItem: AAMedia) {
        mediaItem.openMedia(requireContext(), fragment = this)
    }

    override fun showSurveyMedia(media: AAMedia) {
        // An "external" success type restarts the main activity on the hub tab; any other type,
        // including null, opens the reward screen with this media.
        when (media.success.type) {
            "external" -> CFMainActivity.navigator.startNewTask(
                appContext,
                CFMainTabType.HUB
            )
            else -> CFRewardActivity.launch(appContext, media, CFMainTabType.HUB)
        }
    }

    override fun logSurveyComplete() {
        Analytics.logCampaignEvent(appContext, "survey_complete")
    }

    override fun logFallbackRequested() {
        Analytics.logCampaignEvent(appContext, "fallback_requested")
    }

    override fun clearAutoOpenCampaign() {
        autoOpenCampaignId = null
    }

    override fun showCountdown(time: Long) {
        // Timer creation and start run on the UI thread, since this callback can arrive from
        // another thread.
        requireActivity().runOnUiThread {
            reloadTimer = CampaignCountDownTimer(
                millisInFuture = time,
                onFinished = {
                    presenter?.start(mSurveyCampaignId, 100, mFallbackZoneId, autoOpenCampaignId)
                    Analytics.logCampaignEvent(appContext, "ka_request_survey")
                }
            )
            reloadTimer?.start()
        }
    }

    override fun logFallbackRequestError() {
        Analytics.logCampaignEvent(appContext, "fallback_request_error")
    }

    override fun hideTitle() {
        binding.fragmentSurveyTitle.setGone()
    }

    override fun hideRetry() {
        removeErrorView()
    }

    override fun showMessage(message: String) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
    }

    override fun hideLoading() {
        removeLoadingView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing extra gives null, so only the request code can match below.
        val mediaWatchedResult: AAAdWatchResult? =
            data?.getSerializableExtra("EXTRA_RETURN_AD_WATCH_RESULT") as AAAdWatchResult?

        when {
            // Checked first, so request 10191 with RESULT_OK navigates home whatever the extra
            // holds; any other result without an extra falls through and is ignored.
            requestCode == 10191 && resultCode == Activity.RESULT_OK -> {
                (requireActivity() as? CFMainActivity)?.let { it.navigateToHome() }
            }
            mediaWatchedResult != null -> {
                when (resultCode) {
                    // All three watched outcomes share one branch, so a redirected reward is
                    // handled the same as a plain watch.
                    AAMediaPlayResult.REWARDED.resultCode,
                    AAMediaPlayResult.REWARDED_REDIRECTED.resultCode,
                    AAMediaPlayResult.MEDIA_WATCHED.resultCode -> {
                        // 1983 is the request code of the fallback media (showCampaignPage).
                        if (requestCode == 1983) {
                            Analytics.logCampaignEvent(appContext, "fallback_video_finished")
                            showSurveyMedia(mediaWatchedResult.media)
                        } else {
                            // Only the event name depends on the media type; "data_search" media
                            // log "data_search_answered", everything else "video_finished".
                            val eventName = if (mediaWatchedResult.media.type == "data_search") {
                                "data_search_answered"
                            } else {
                                "video_finished"
                            }
                            Analytics.logArtemisEvent(
                                appContext,
                                eventName,
                                mediaWatchedResult.media.campaignId,
                                mediaWatchedResult.media.uuid
                            )
                            // After logging, the watched media goes back to the presenter, which
                            // decides the next step.
                            presenter?.playMedia(mediaWatchedResult.media)
                        }
                    }

                    AAMediaPlayResult.CANCELED.resultCode -> {
                        // Canceled, nothing to do
                    }

                    // No fill shows a long toast and logs an event with the request id; the
                    // presenter is not told.
                    AAMediaPlayResult.NO_FILL.resultCode -> {
                        val noFillMessage = getString(R.string.daily_challenges_no_fill)
                        showMessage(noFillMessage)

                        Analytics.logArtemisEvent(
                            requireContext(),
                            "programmatic_no_fill",
                            mediaWatchedResult.media.campaignId,
                            mediaWatchedResult.media.uuid,
                            mediaWatchedResult.media.requestId
                        )
                    }

                    else -> {
                        // The error's own description wins; without one the generic ad error text
                        // is used.
                        val message: String = mediaWatchedResult.error?.description ?: getString(R.string.generic_ad_error)

                        // Every unlisted result code ends here, and the presenter gets the
                        // fallback zone id, both messages and the raw result to decide on a
                        // fallback.
                        presenter?.onMediaFinished(
                            mFallbackZoneId,
                            mediaWatchedResult.media.type,
                            getString(R.string.videos_error_msg),
                            message,
                            mediaWatchedResult.result
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be set before binding.root is read on the next lines.
        setBinding(SurveyFragment.inflate(layoutInflater, container, false))
        FirebaseCrashlytics.getInstance().log("CFSurveyFragment - onCreateView")
        return binding.root
    }

    override fun onDestroyView() {
        FirebaseCrashlytics.getInstance().log("CFSurveyFragment - onDestroyView")
        // Stops the timer first, so its onFinished cannot call start after the view is gone.
        reloadTimer?.cancelTimer()
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed views, so binding must not be
        // used until onCreateView runs again.
        viewBinding = null
    }

    override fun onPause() {
        cancelReloadTimer()
        // Unbinding here and starting in onResume means each return to the screen reloads the
        // campaigns.
        presenter?.unbind()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.start(mSurveyCampaignId, 100, mFallbackZoneId, autoOpenCampaignId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are reread each time the view is created, so an id cleared earlier comes
        // back after the view is recreated.
        readAutoOpenCampaignId()
        val apiService = ApiClient.getApiService(appContext)
        val pushTokenRegistrar = PushTokenRegistrar(appContext)
        val aaEventsCallback = AAEventsCallbackHelper(appContext)
        // Built here rather than in onCreate; onResume runs after onViewCreated, so presenter is
        // set by the time start is first called.
        presenter =
            CFSurveyPresenter(
                this,
                eventsProvider = apiService,
                campaignHelper = pushTokenRegistrar,
                eventsCallback = aaEventsCallback
            )

    }

}
