/*
 * Runs the main screen's startup and background work: it prefetches offline native ads, picks the
 * first tab, redeems a promotion coupon from a deep link, and loads filtered consent purposes, and
 * it also decides when the daily mission dialog appears. Most work runs as coroutines on one
 * shared scope that unbind cancels, and blocks that call the view switch to Main first. The ad
 * prefetch is a chain in which each loader callback launches the next pass over one shared list of
 * ad unit ids. The daily mission decision combines an in-memory flag with a persisted date, a
 * persisted count and an onboarding flag.
 */
package br.com.bellalio.clarofree.modules.main

import android.os.Bundle
import api.ConsentService
import br.com.bellalio.clarofree.MainApplication
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.core.model.promotion.CFRewardPromotion
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFDailyMissionUtils
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.DeepLinkHandler
import br.com.bellalio.clarofree.util.PreferenceStore
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.haroldadmin.cnradapter.NetworkResponse
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import app.logging.Logger

/**
 * Reports all results through the nullable view, so callbacks are silently dropped while no view
 * is bound.
 */
class CFMainPresenter(
    view: MainPresenterView?,
    private val services: ConsentService,
    private val deeplinkHelper: DeepLinkHandler,
    private val connectivityHelper: CFConnectivityHelper,
    private val error: CFErrorModel.Creator
) : MainView {

    /**
     * Only bind replaces the view after construction; a null view turns every callback into a
     * no-op.
     */
    var view: MainPresenterView? = view
        private set

    /**
     * Reset to null at the start of each pass and set again after loadAd, so it holds the latest
     * pass's loader and ends as null once the chain stops.
     */
    private var adLoader: AdLoader? = null
    /**
     * Once set, later checkDailyMission calls on this instance that get past the onboarding check
     * do nothing, even if no dialog was shown.
     */
    private var dailyMissionShown = false

    /**
     * MainScope supplies the supervisor job, but the added Default dispatcher replaces Main, so
     * launched blocks run off the main thread unless they switch context.
     */
    private val scope = MainScope() +
            Dispatchers.Default +
            CoroutineName("CFMainPresenter")

    /**
     * Loads the ad units one at a time: a pass removes the first id, starts its load, and either
     * loader callback launches the next pass with the same list. For example, [A, B] loads A, then
     * B after A's callback, then finds the list empty and logs the finish.
     */
    private suspend fun fetchOfflineAd(adUnitIds: MutableList<String>) {

        return withContext(Dispatchers.Default) {

            adLoader = null
            if (adUnitIds.isEmpty()) {
                Logger.forest.tag("OfflineAds").info("Finished fetching offline ads")
                return@withContext
            }

            // Connectivity is checked again on every pass, so losing the network ends the chain
            // and leaves the remaining ids unrequested.
            if (!connectivityHelper.isConnected()) {
                Logger.forest.tag("OfflineAds").warn("Device is offline, stop fetching offline ads")
                return@withContext
            }

            // Each pass takes the next ad unit off the list
            val adUnitId = adUnitIds.removeFirst()
            Logger.forest.tag("OfflineAds").info("Fetching %s", adUnitId)

            // The application context is used, so the loader does not depend on any activity.
            val loader = AdLoader.Builder(MainApplication.getInstance(), adUnitId)
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                ).withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Logger.forest.tag("OfflineAds").error(
                            "Failed to fetch ad.  #%d:%s",
                            error.code,
                            error.message
                        )
                        // A failed unit is not retried because its id was already removed, so the
                        // chain moves on to the next id.
                        scope.launch {
                            fetchOfflineAd(adUnitIds)
                        }
                    }
                }).forNativeAd { ad ->
                    // Discard the loaded ad and continue with the remaining ad units
                    ad.destroy()

                    // This launch, like the one on failure, does nothing once the scope has been
                    // cancelled, so unbind also ends the chain.
                    scope.launch {
                        fetchOfflineAd(adUnitIds)
                    }
                }

            // The request is built and loadAd is called on Main, while the rest of the pass runs
            // on Default.
            withContext(Dispatchers.Main) {
                val builder = AdRequest.Builder()
                val extras = Bundle()
                extras.putBoolean("is_offline_request", true)

                // The bundle is attached to the AdMob adapter so the request carries the
                // is_offline_request flag.
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                val builtLoader = loader.build()
                builtLoader.loadAd(builder.build())
                adLoader = builtLoader
            }
        }
    }

    /**
     * Collects offline ad unit ids from four remote config controls in a fixed order, which is
     * also the load order. A control adds its id only if it is enabled and the id is non-null and
     * non-empty. Duplicate ids are not removed, so each copy is requested. An empty list ends the
     * chain at once.
     */
    private fun prepareFetchOfflineAds() {

        scope.launch {

            Logger.forest.tag("OfflineAds").info("Prepare to fetch offline ads")

            if (!connectivityHelper.isConnected()) {
                Logger.forest.tag("OfflineAds").warn("Device is offline, unable to fetch ads")
                return@launch
            }

            // This list is shared by every pass of the chain, and each pass removes one entry from
            // it.
            val adUnitIds = LinkedList<String>()
            val appOpen = CFFirebaseRemoteConfigWrapper.appOpenAdControl
            if (appOpen.enabled) {
                appOpen.adUnitIdOffline?.also {
                    if (it.isNotEmpty()) {
                        adUnitIds.add(it)
                    }
                }
            }

            val mission = CFFirebaseRemoteConfigWrapper.challengeDetailNativeAdControl
            if (mission.enabled) {
                mission.adUnitIdOffline?.also {
                    if (it.isNotEmpty()) {
                        adUnitIds.add(it)
                    }
                }
            }

            val available = CFFirebaseRemoteConfigWrapper.missionsNativeAdControl
            if (available.enabled) {
                available.adUnitIdOffline?.also {
                    if (it.isNotEmpty()) {
                        adUnitIds.add(it)
                    }
                }
            }

            val list = CFFirebaseRemoteConfigWrapper.packageListNativeAdControl
            if (list.enabled) {
                list.adUnitIdOffline?.also {
                    if (it.isNotEmpty()) {
                        adUnitIds.add(it)
                    }
                }
            }

            Logger.forest.tag("OfflineAds").info("Start fetching offline ads")
            fetchOfflineAd(adUnitIds)
        }
    }

    /**
     * Replaces the view without restarting any work; coroutines already running call whichever
     * view is current when they reach it.
     */
    override fun bind(view: MainPresenterView?) {
        this.view = view
    }

    /**
     * Sets the persisted flag that checkDailyMission reads, so later checks move past onboarding
     * to the date and count logic.
     */
    override fun markDailyMissionOnboardingShown() {
        PreferenceStore.put("PREF_DAILY_MISSION_HAVE_EVER_SHOW_ON_BOARDING", true)
    }

    /**
     * The scope cannot be restarted, so any launch after unbind, including those in a later start,
     * does nothing; the view reference is kept.
     */
    override fun unbind() {
        scope.cancel()
    }

    /**
     * The ad prefetch and consent fetch start on every call. The tab and deep link logic runs only
     * when no tab type is given, and it runs on the caller's thread.
     */
    override fun start(type: CFMainTabType?, deeplink: String?) {
        prepareFetchOfflineAds()

        val currentUser = PreferenceStore.user
        currentUser?.also {
            view?.onUserId(it.id)
        }

        if (type != null) {
            view?.onTabSelected(type)
        } else {
            val deeplinkModel = deeplinkHelper.parseDeepLink(deeplink)
            // The tab comes from the deep link first, then the remote config launch tab, then
            // HOME. For example, a deep link without a main tab and a null config tab give HOME.
            val tabType = deeplinkModel?.mainTab ?: CFFirebaseRemoteConfigWrapper.getHomeLaunchOptions().launchMainTab ?: CFMainTabType.HOME

            // The wallet is refreshed in the background only for tabs other than HOME and HUB.
            if (tabType != CFMainTabType.HOME && tabType != CFMainTabType.HUB) {
                scope.launch {
                    CFWalletManager.createWithApi(services).refresh()
                }
            }

            val hubTab = deeplinkModel?.hubTab
            // A hub tab from the deep link replaces the plain tab selection, so onTabSelected is
            // not called in that case.
            if (deeplinkModel != null && hubTab != null) {
                view?.onHubTabSelected(hubTab, deeplinkModel.campaignId)
            } else {
                view?.onTabSelected(tabType)
            }

            val utm = deeplinkModel?.utm
            val campaign = utm?.campaign
            // A coupon is redeemed only when the UTM medium is exactly "promotion" and a campaign
            // is present; the campaign value becomes the promotion.
            if (utm?.medium == "promotion" && campaign != null) {

                scope.launch {
                    val promotion = CFRewardPromotion(campaign)

                    when (val networkResponse = services.redeemCoupon(promotion)) {
                        is NetworkResponse.Success -> {

                            // A child launch lets the wallet refresh run alongside delivering the
                            // response body to the view.
                            launch {
                                CFWalletManager.createWithApi(services).refresh()
                            }

                            withContext(Dispatchers.Main) {
                                view?.onBaseModel(networkResponse.body)
                            }
                        }
                        is NetworkResponse.ServerError -> {
                            withContext(Dispatchers.Main) {
                                view?.onErrorModel(error.create(networkResponse))
                            }
                        }
                        else -> {
                            // Network and unknown errors are only logged, and the view is not
                            // told.
                            Logger.forest.error("Error using coupon. $networkResponse")
                        }
                    }
                }
            }

            if (deeplinkModel == null) {
                // This runs after a tab was already selected from config or HOME, whenever no deep
                // link model was parsed.
                view?.onRetry()
            }
        }

        scope.launch {
            when (val networkResponse = services.fetchConsent()) {
                is NetworkResponse.Success -> {
                    // Keeps agreements that display as CHECKBOXES and use SINGLE_CHOICE, and
                    // reports each rejected agreement. A purpose that has no agreements left is
                    // dropped, and an unchanged purpose is kept as the same object. For example, 3
                    // agreements with one unsupported give a copy with 2, and 3 unsupported drop
                    // the purpose.
                    val consentResponse = networkResponse.body.copy(
                            purposes = networkResponse.body.purposes
                                    ?.mapNotNull { purpose ->
                                        purpose.copy(
                                                agreements = purpose.agreements
                                                        .filter { agreement ->
                                                            // Keep only supported display and selection types
                                                            when {
                                                                agreement.displayAs != "CHECKBOXES" -> {
                                                                    Logger.forest.error("Consent: Unsupported displayAs \"${agreement.displayAs}\"")
                                                                    FirebaseCrashlytics.getInstance().apply {
                                                                        // The agreement keys are set for this log line and
                                                                        // then overwritten with 0, so they do not keep this
                                                                        // agreement's values after the log.
                                                                        setCustomKey("agreement", Gson().toJson(agreement))
                                                                        setCustomKey("agreement_id", agreement.id)
                                                                        log("Consent: Unsupported displayAs \"${agreement.displayAs}\"")
                                                                        setCustomKey("agreement", 0)
                                                                        setCustomKey("agreement_id", 0)
                                                                    }
                                                                    false
                                                                }
                                                                agreement.selectionType == "SINGLE_CHOICE" -> true
                                                                else -> {
                                                                    Logger.forest.error("Consent: Unsupported selection type \"${agreement.selectionType}\"")
                                                                    FirebaseCrashlytics.getInstance().apply {
                                                                        setCustomKey("agreement", Gson().toJson(agreement))
                                                                        setCustomKey("agreement_id", agreement.id)
                                                                        log("Consent: Unsupported selection type \"${agreement.selectionType}\"")
                                                                        setCustomKey("agreement", 0)
                                                                        setCustomKey("agreement_id", 0)
                                                                    }
                                                                    false
                                                                }
                                                            }
                                                        }
                                        ).let {
                                            // Keep only purposes with agreements
                                            if (it.agreements.isEmpty()) {
                                                // Returning null here lets mapNotNull remove the
                                                // purpose.
                                                null
                                            } else if (it.agreements.size == purpose.agreements.size) {
                                                // Keep original if possible
                                                purpose
                                            } else {
                                                it
                                            }
                                        }
                                    }
                    )

                    // Check if there is a service to be rendered
                    if (consentResponse.purposes?.any { it.agreements.isNotEmpty() } == true) {
                        // The view receives consent only when at least one agreement remains; null
                        // purposes also skip the callback.
                        withContext(Dispatchers.Main) { view?.onConsentResponse(consentResponse) }
                    }
                }
                is NetworkResponse.ServerError -> {
                    // Failed consent loads are only logged, and the screen goes on without a
                    // consent prompt.
                    Logger.forest.error("Failed to load consent. Server Error: %d", networkResponse.code)
                }
                is NetworkResponse.NetworkError -> {
                    Logger.forest.logThrowableWithMessage(networkResponse.error, "Failed to load consent. Network Error")
                }
                is NetworkResponse.UnknownError -> {
                    Logger.forest.logThrowableWithMessage(networkResponse.error, "Failed to load consent. Generic Error")
                }
            }
        }
    }

    /**
     * Does nothing unless daily missions are enabled and more than zero are pending, where a null
     * pending value counts as 0.
     */
    override fun checkDailyMission() {
        scope.launch {
            if (CFDailyMissionUtils.isEnabled(services) && (CFDailyMissionUtils.pending.value
                    ?: 0) > 0
            ) {

                // Before the onboarding flag is set, this only shows the onboarding. It does not
                // touch the shown flag or the counters.
                if (!PreferenceStore.getBoolean("PREF_DAILY_MISSION_HAVE_EVER_SHOW_ON_BOARDING")) {
                    withContext(Dispatchers.Main) {
                        view?.showDailyMissionOnboarding()
                    }
                    return@launch
                }

                // Scope coroutines run on Default threads, so this lock lets only one concurrent
                // check claim the flag.
                synchronized(this@CFMainPresenter) {
                    if (dailyMissionShown) {
                        return@launch
                    }

                    dailyMissionShown = true
                }
                // A stored date is compared with today by day, month and year in the device
                // calendar.
                PreferenceStore.getDate("PREF_DAILY_MISSION_LAST_SHOW_DATE")?.also { lastShownDate ->

                    val calendarLastShownDate = Calendar.getInstance().apply { time = lastShownDate }
                    val calendarNow = Calendar.getInstance()

                    if (calendarLastShownDate.get(Calendar.DATE) != calendarNow.get(Calendar.DATE) ||
                        calendarLastShownDate.get(Calendar.MONTH) != calendarNow.get(Calendar.MONTH) ||
                        calendarLastShownDate.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR)
                    ) {
                        // Reset show count and set new date
                        PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_DATE", Date())
                        // A new day stores count 1 without showing, so the next check that day
                        // sees 1 and shows the dialog.
                        PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_COUNT", 1)
                    } else {
                        // Get current show count and increase it by one
                        val showCount = PreferenceStore.getInt("PREF_DAILY_MISSION_LAST_SHOW_COUNT", 0)
                        // The incremented count is saved before the decision. A saved count of 1
                        // shows the dialog, and any other value does not.
                        PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_COUNT", showCount + 1)

                        // Show it on the second check of the same day
                        if (showCount == 1) {
                            withContext(Dispatchers.Main) {
                                view?.showDailyMission()
                            }
                        }
                    }
                } ?: run {
                    // If first time, set new date and reset count
                    PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_DATE", Date())
                    // The first ever check stores count 0, so on that day the dialog appears on
                    // the third check: counts go 0, then 1, then show.
                    PreferenceStore.put("PREF_DAILY_MISSION_LAST_SHOW_COUNT", 0)
                }
            }
        }
    }
}
