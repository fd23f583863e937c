/*
 * Shows a two-step onboarding bottom sheet: a video step whose main button requests an ad campaign
 * and opens its first media, and a package step that offers a stored package the cached wallet
 * balance can cover. showStep picks the step and rebinds the icon, texts and both button listeners
 * through the shared binding, so each call replaces the previous step's actions. Every start
 * expands the sheet and goes back to the video step. Closing logs a close event unless
 * completeOnboarding ran first, which logs a finished event instead.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import androidx.fragment.app.Fragment
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.modules.redeempackage.details.CFPackageDetailActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setInvisible
import br.com.bellalio.clarofree.util.extensions.openMedia
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.binding.CompTrialBottomSheetBinding
import com.orhanobut.hawk.Hawk

/**
 * Needs a fragment already attached to an activity, because the constructor calls requireActivity;
 * the same fragment is passed on when the package detail screen or campaign media is opened.
 */
class CFTrialBottomSheetDialog(
    val fragment: Fragment,
    contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider()
) : BottomSheetDialog(fragment.requireActivity(), R.style.CFStoreBottomSheetStyle) {

    /**
     * Campaign requests run on the provider's main context so their results can update views
     * directly; onStop cancels any still pending.
     */
    private val scope = CoroutineScope(contextPool.mainContext)
    private var step = CFTrialBottomSheetStep.VIDEO
    /**
     * Set only by completeOnboarding, and it stops dismiss from logging a close event.
     */
    private var finished = false

    /**
     * Although lazy, it is first touched in init, so the layout is inflated while the dialog is
     * being constructed.
     */
    private val binding: CompTrialBottomSheetBinding by lazy {
        CompTrialBottomSheetBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
    }

    private fun findRedeemPackage(): CFPackage? {

        // The stored value is read untyped and narrowed with as?, so a missing entry and one of
        // another type both end up as null.
        val stored: Any? = Hawk.get<Any>("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST")
        val packages = stored as? CFDtoPackages
        val score = CFWalletManager.cachedBalance

        // A negative balance or no package list means nothing to offer. Otherwise the first
        // package in list order whose total fits is returned, not the cheapest: with a balance of
        // 150 and totals 200, 100, 50, the package costing 100 is chosen.
        return if (score < 0 || packages == null) null else {
            packages.packages?.firstOrNull { it.total <= score }
         }
    }

    private fun showVideoStep() {
        val context = context

        //setting components
        setIcon(R.drawable.ic_coins_onboarding)
        setTitle(context.getString(R.string.onboarding_trial_title))
        setDescription(context.getString(R.string.onboarding_trial_description))
        setLeftButton(context.getString(R.string.onboarding_trial_btn_watch)) {

            //sending event and request campaign
            sendVideoClickedEvent()
            requestCampaign()
        }

        setRightButton(context.getString(R.string.close)) {
            dismiss()
        }

        //event
        Analytics.logEvent(context, "onboarding_video_show")
    }

    private fun showPackageStep() {
        val context = context
        val redeemPackage = findRedeemPackage()

        if (redeemPackage != null) {
            //setting components
            setIcon(R.drawable.ic_package_on_boarding)
            setTitle(context.getString(R.string.onboarding_redeem_title))
            setDescription(context.getString(R.string.onboarding_redeem_description_format, redeemPackage.packageRedemptionText, redeemPackage.total))
            setLeftButton(context.getString(R.string.onboarding_redeem_btn_left)) {

                //sending event and show package details
                sendPackageClickedEvent()
                CFPackageDetailActivity.startForResult(
                    fragment,
                    redeemPackage,
                    2019,
                    "onboarding_package_redeemed")
            }
            setRightButton(context.getString(R.string.close)) {
                dismiss()
            }

            //event
            Analytics.logEvent(context, "onboarding_package_show")
        } else {
            // With nothing affordable the sheet closes at once, and since finished is still false
            // this logs the close event.
            dismiss()
        }
    }

    private fun setIcon(icon: Int) {
        binding.compTrialBottomSheetIcon.setImageResource(icon)
    }

    private fun setTitle(title: String) {
        binding.compTrialBottomSheetTitle.text = title
    }

    private fun setDescription(description: String) {
        binding.compTrialBottomSheetDescription.text = description
    }

    /**
     * Each call replaces the button's click listener, so switching steps leaves no action behind
     * from the previous step.
     */
    private fun setLeftButton(title: String, onClick: (() -> Unit)) {
        with(binding.compTrialBottomSheetLeftBtn) {
            text = title
            setOnClickListener {
                onClick()
            }
        }
    }

    private fun setRightButton(title: String, onClick: (() -> Unit)) {
        with(binding.compTrialBottomSheetRightBtn) {
            text = title
            setOnClickListener {
                onClick()
            }
        }
    }

    private fun sendFinishedEvent() {
        Analytics.logEvent(context, "onboarding_finished")
    }

    private fun sendPackageClickedEvent() {
        Analytics.logEvent(context, "onboarding_package_clicked")
    }

    private fun sendVideoClickedEvent() {
        Analytics.logEvent(context, "onboarding_video_clicked")
    }

    private fun sendCloseEvent() {
        Analytics.logEvent(context, "onboarding_close")
    }

    fun showStep(step: CFTrialBottomSheetStep) {
        this.step = step
        when (step) {
            CFTrialBottomSheetStep.PACKAGE -> showPackageStep()
            CFTrialBottomSheetStep.VIDEO -> showVideoStep()
        }
    }

    private fun requestCampaign() {

        // Without a stored auth token the click does nothing beyond the click event already
        // logged.
        if (PreferenceStore.getString("PREF_AUTH_TOKEN") != null) {
            hideLeftButtonShowLoading()

            // Loading is undone on both branches, so the button comes back whatever the response
            // status.
            scope.launch {
                val result = AAAdsManager.requestCampaign(context, CFFirebaseRemoteConfigWrapper.getTrialCampaignId(), 1, extraParams = null)

                if (result.responseStatus == AACampaignResponseStatus.SUCCESS) {
                    showLeftButtonHideLoading() //hiding loading

                    // Only the first media of the first campaign is opened; a null anywhere along
                    // the chain, or an empty list, skips opening and leaves the sheet as it is.
                    result.campaignResponse?.campaigns?.firstOrNull()?.mainData?.media?.firstOrNull()?.let {
                        it.openMedia(context, 1992, fragment)
                    }

                } else {
                    showLeftButtonHideLoading() //hiding loading
                }
            }
        }

    }

    private fun hideLeftButtonShowLoading() {
        binding.compTrialBottomSheetLeftBtn.setInvisible()
        binding.compTrialBottomSheetLoading.setVisible()
    }

    private fun showLeftButtonHideLoading() {
        binding.compTrialBottomSheetLeftBtn.setVisible()
        binding.compTrialBottomSheetLoading.setGone()
    }

    fun completeOnboarding() {
        finished = true
        sendFinishedEvent()
        dismiss()
    }

    /**
     * Every way of closing goes through here, including the close buttons and the empty package
     * step, so the close event is logged once per dismissal unless the onboarding was completed.
     */
    override fun dismiss() {
        if (!finished) {
            sendCloseEvent()
        }
        super.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so a sheet shown again is fully expanded and always begins at the
        // video step, whatever step it showed before.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        showStep(CFTrialBottomSheetStep.VIDEO)
    }

    override fun onStop() {
        // A pending campaign request ends with the sheet; the button is restored for the next show.
        scope.coroutineContext.cancelChildren()
        showLeftButtonHideLoading()
        super.onStop()
    }
}
