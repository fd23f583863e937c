/*
 * Loads the saved user's app list in the background, keeps only missions marked available, and
 * gives the view an ordered item list with native ads, an Awin entry and a trailing empty item
 * mixed in. getApps runs only when a user is saved; it launches a job whose fetch runs on
 * Dispatchers.Default and whose view calls switch to Main. After rendering, openCampaignById can
 * auto-open an app or mission whose id matches a campaign id, sending missions through
 * handleMission, which falls back to openAttributionUrl. unbind cancels the job with
 * CFCoroutineCancelledException, and getApps's completion handler reacts to that exception to
 * clear overlays.
 */
package br.com.bellalio.clarofree.modules.main.hub.app

import br.com.bellalio.clarofree.core.exception.CFCoroutineCancelledException
import br.com.bellalio.clarofree.core.model.auth.CFUser
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFAppMission
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.extensions.toUriOrNull
import com.haroldadmin.cnradapter.NetworkResponse
import api.ConsentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With a null repository the fetch yields null, which is not a Success, so the view gets the retry
 * button.
 */
class CFAppsPresenter(
        view: CFAppsView?,
        private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
        private val repository: ConsentService? = null,
        private val connectivityHelper: CFConnectivityHelper) : CFAppsMvpView {

    var view: CFAppsView? = view
        private set
    private var user: CFUser? = null
    /**
     * Set by getApps to the job it launched; unbind cancels this job.
     */
    private var job: Job? = null

    override fun bind(view: CFAppsView?) {
        this.view = view
    }

    override fun unbind() {
        // Does nothing when getApps never launched a job, for example because no user was saved.
        job?.cancel(CFCoroutineCancelledException())
    }


    fun getApps(autoLoadCampaignId: String?) {
        // Without a saved user nothing is launched or shown.
        user = PreferenceStore.instance.user
        user?.let { savedUser ->
            view?.showLoading()
            // The scope is built on mainContext, but the Default dispatcher passed to launch
            // replaces it, so the fetch runs off the main thread.
            job = CoroutineScope(contextPool.mainContext).launch(Dispatchers.Default) {
                val response = repository?.fetchAppInstall()
                // Any non-Success response, or the null from a missing repository, leads to the
                // retry button.
                if (response !is NetworkResponse.Success) {
                    withContext(Dispatchers.Main) { view?.showRetryButton() }
                } else {
                    val body = response.body
                    // Keep only apps with an available mission, without their unavailable missions
                    val apps = body.apps
                            ?.asSequence()
                            ?.mapNotNull { app ->
                                val missions = app.missions ?: return@mapNotNull null
                                // Example: missions [a available, b not] give a copy holding [a];
                                // when both are available the app is kept unchanged; null missions
                                // or none available drop the app.
                                if (missions.none { it.available }) return@mapNotNull null
                                val filteredMissions = missions.filter { it.available }
                                if (missions.any { !it.available }) app.copy(missions = filteredMissions) else app
                            }
                            ?.toList()

                    // Null only when the body has no apps list; an empty list goes on to
                    // renderUserApps, which shows the no-challenges message.
                    if (apps == null) {
                        withContext(Dispatchers.Main) { view?.showRetryButton() }
                    } else {
                        val hasPlayTime = apps.any { it.isPlayTime }
                        withContext(Dispatchers.Main) {
                            if (hasPlayTime) view?.sendOfferwallUserEvent()
                            view?.hideLoading()
                            renderUserApps(apps, savedUser.id)
                            // Runs after rendering, so any detail or mission opened here sits over
                            // the already shown list.
                            openCampaignById(apps, autoLoadCampaignId)
                        }
                    }
                }
            }
        }
        // Runs only when the job was cancelled by unbind with CFCoroutineCancelledException. It
        // then removes the error and loading overlays on the main thread instead of leaving the
        // list half loaded.
        job?.invokeOnCompletion { if (it is CFCoroutineCancelledException) MainScope().launch { view?.hideError(); view?.hideLoading() } }
    }

    private fun openCampaignById(apps: List<CFApp>, campaignId: String?) {
        if (campaignId == null) return
        PreferenceStore.instance.user?.let { user ->
            user.id?.let { userId ->
                for (app in apps) {
                    // The app id is checked before that app's missions, and the first match in
                    // list order wins.
                    if (app.id?.toString() == campaignId) {
                        view?.openAppDetail(app)
                        view?.clearAutoOpenCampaign()
                        return
                    }
                    app.missions?.forEach { mission ->
                        if (mission.id?.toString() == campaignId) {
                            handleMission(app, mission, userId)
                            view?.clearAutoOpenCampaign()
                            return
                        }
                    }
                }
            }
        }
    }


    private fun renderUserApps(apps: List<CFApp>, userId: String?) {
        if (apps.isEmpty()) {
            view?.hideLoading()
            view?.showNoChallengesMessage()
            return
        }
        view?.hideEmpty()
        view?.showContainer()
        // The capacity is only a starting size; native ads can make the list larger.
        val items = ArrayList<AppListItem>(apps.size + 3)
        items.add(AppListItem.LoadingItem)
        val adsRemoteConfig = CFFirebaseRemoteConfigWrapper.instance.missionsNativeAdControl
        val awinCampaignUrl = CFFirebaseRemoteConfigWrapper.instance.awinConfig?.mission?.current.orEmpty()
        val adPlacementId = if (adsRemoteConfig.enabled)
            // Online, or offline with no offline unit id, picks adUnitId; offline with an offline
            // id picks adUnitIdOffline. The result is only checked for null below.
            when (connectivityHelper.isConnected() || adsRemoteConfig.adUnitIdOffline.isNullOrEmpty()) {
                true -> adsRemoteConfig.adUnitId
                else -> adsRemoteConfig.adUnitIdOffline
            }
        else null
        apps.forEachIndexed { index, app ->
            view?.trackCampaignImpression(app.id?.toString())
            items.add(AppListItem.App(app))
            if (adPlacementId != null) {
                // containsAdAt gets the 1-based position of the app, so when it returns true for 2
                // the ad follows the second app.
                if (adsRemoteConfig.containsAdAt(index + 1)) {
                    items.add(AppListItem.NativeAd())
                }
            }
        }
        // Index 3 needs the list to be longer than three: [Loading, A, B, C] puts Awin between B
        // and C, while [Loading, A, B] gets no Awin.
        if (awinCampaignUrl.isNotEmpty() && items.size > 3) {
            items.add(3, AppListItem.Awin(awinCampaignUrl))
        }
        val hasMissionAd = CFFirebaseRemoteConfigWrapper.instance.linxMissionAdUnitId.isNotEmpty()
        if (hasMissionAd) {
            // Appended after everything else, so it is the last item.
            items.add(AppListItem.EmptyItem)
        }
        var nativeAdCount = if (items.isNotEmpty()) items.count { it is AppListItem.NativeAd } else 0

        view?.showApps(items, adsRemoteConfig, nativeAdCount)
        view?.trackMissionsListShown()
        view?.hideLoading()
    }


    fun handleMission(app: CFApp, mission: CFAppMission, userId: String) {
        view?.trackMissionClicked(app.id?.toString(), mission.id?.toString())
        // Sponsored is checked first, so a sponsored mission of a PlayTime app opens consent
        // rather than the offerwall.
        when {
            mission.sponsored -> view?.openConsent(mission.id, app.attributionUrl?.toString())
            app.isIronSource -> view?.showGamesError()
            app.isTapJoy -> view?.loadTapjoyPlacement()
            app.isPlayTime -> view?.openOfferwall()
            else -> openAttributionUrl(app.attributionUrl?.toString())
        }
    }

    fun openAttributionUrl(attributionUrl: String?) {
        val uri = attributionUrl?.toUriOrNull()
        when (uri) {
            // Reached both for a null URL and for one toUriOrNull cannot turn into a Uri.
            null -> view?.showActivityNotFound()
            else -> view?.openUri(uri)
        }
    }
}
