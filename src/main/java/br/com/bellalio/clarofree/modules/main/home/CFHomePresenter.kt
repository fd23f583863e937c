/*
 * Drives the home screen. start fetches the home data and the daily mission in parallel, builds an
 * ordered list of HomeItem sections with optional native ad slots between them, and hands that
 * list to the view. The two carousel items are inserted empty and filled afterwards by
 * startMissionCarrousel and startChallengeCarrousel. Each of those fetches on its own and then
 * either sets the item's state to content or error, or removes the item and its title from the
 * list. Updates to the view from inside coroutines are switched to Dispatchers.Main, and the
 * carousels change the same objects held in items.
 */
package br.com.bellalio.clarofree.modules.main.home

import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.daily.mission.DTODailyMission
import br.com.bellalio.clarofree.core.model.home.CFAppInstall
import br.com.bellalio.clarofree.core.model.home.CFCreditType
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.core.model.wallet.CFWallet
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AppState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AsyncState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AsyncState.LoadState.ContentState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AsyncState.LoadState.ErrorState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AsyncState.LoadState.LoadingState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.CampaignState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.DailyMission
import br.com.bellalio.clarofree.modules.main.home.HomeItem.HomeTitle
import br.com.bellalio.clarofree.modules.main.home.HomeItem.NativeAdItem
import br.com.bellalio.clarofree.modules.main.home.HomeItem.NetworkAvailability
import br.com.bellalio.clarofree.modules.main.hub.challenge.CFChallengePresenter
import br.com.bellalio.clarofree.util.CFCoroutineScope
import br.com.bellalio.clarofree.util.CFDailyMissionUtils
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import br.com.bellalio.clarofree.util.extensions.toCFResult
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import api.ConsentService

class CFHomePresenter(
    view: HomeView?, // This is the view to be used
    private val api: ConsentService,
    private val errorCreator: CFErrorModel.Creator,
    private val artemis: PushTokenRegistrar,
) : HomePresenterView {

    var view: HomeView? = view
        private set
    /**
     * Hold the same objects that were added to items, so a carousel can change its state in place
     * and tell the view which item changed. They are set to null once removed, so a later carousel
     * start returns early.
     */
    private var missionsCarousel: AppState? = null
    private var challengesCarousel: CampaignState? = null
    /**
     * Replaced with a new list on every start. removeCarousel finds entries in it by identity.
     */
    private var items: MutableList<HomeItem> = mutableListOf()
    private val scope = CFCoroutineScope()

    override fun bind(view: HomeView?) {
        this.view = view
    }

    override fun onDestroy() = super.onDestroy()

    override fun unbind() {
        scope.cancel()
    }

    override fun stop() {
        scope.cancelAll()
    }

    override fun start() {
        view?.showLoading()
        // The two requests run concurrently. Only a home failure stops the screen; a failed daily
        // mission just leaves that section out.
        scope.launch {
            val nativeAd = CFFirebaseRemoteConfigWrapper.homeNativeAdControl
            items = mutableListOf()

            val homeRequest = async {
                api.getHome().toCFResult(errorCreator)
            }

            val dailyMissionRequest = async {
                CFDailyMissionUtils.getDailyMission(api, errorCreator)
            }

            val homeResult = homeRequest.await()
            val dailyMissionResult = dailyMissionRequest.await()

            val dailyMission: DTODailyMission? = (dailyMissionResult as? CFResult.Success)?.result

            when (homeResult) {
                is CFResult.Failure -> withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showError(homeResult.error)
                }

                is CFResult.Success -> {
                    val success = homeResult.result
                    PreferenceStore.put(
                        "PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST",
                        CFDtoPackages(success.packages)
                    )
                    // The toolbars show the balance that came with the home data.
                    CFWalletManager.createWithApi(api).update(CFWallet.Value(success.wallet.balance))
                    // The ad slots are checked at positions 0 to 4, one between each pair of
                    // sections. With ads configured at 1 and 3, the list is: daily mission, ad,
                    // network, missions, ad, challenges.
                    addAdIfPresent(items, nativeAd, position = 0)
                    if (dailyMission != null && !dailyMission.periods.isNullOrEmpty()) {
                        addDailyMission(items, dailyMission)
                    }
                    addAdIfPresent(items, nativeAd, position = 1)
                    // Only the first DATA credit is shown. With no such credit the bar shows 0 of
                    // 0, and a missing or empty unit falls back to GB.
                    val internetCredit = success.credits.firstOrNull { it.type == CFCreditType.DATA }
                    items.add(
                        NetworkAvailability(
                            total = internetCredit?.total ?: 0f,
                            used = internetCredit?.used ?: 0f,
                            unit = internetCredit?.unit?.takeIf(String::isNotEmpty) ?: "GB",
                            null
                        )
                    )
                    addAdIfPresent(items, nativeAd, position = 2)
                    items.add(HomeTitle(R.string.home_title_missions))
                    missionsCarousel = AppState()
                    items.add(missionsCarousel!!)
                    addAdIfPresent(items, nativeAd, position = 3)
                    items.add(HomeTitle(R.string.home_title_challenges))
                    challengesCarousel = CampaignState()
                    items.add(challengesCarousel!!)
                    addAdIfPresent(items, nativeAd, position = 4)
                    // Content is shown before the carousels start, because each start marks its
                    // item as loading and reports it through onItemChanged, which expects the item
                    // to be in the displayed list.
                    showContent(items, nativeAd)
                    withContext(Dispatchers.Main) {
                        startMissionCarrousel()
                        startChallengeCarrousel()
                    }
                }
            }
        }
    }

    /**
     * The early return covers the cases where start has not built the list yet or this carousel
     * was already removed. The loading state is set on the calling thread before any work is
     * launched.
     */
    override fun startChallengeCarrousel() {
        val carousel = challengesCarousel?.apply {
            state = LoadingState()
            view?.onItemChanged(this)
        } ?: return

        scope.launch {

            val response = artemis.fetchCampaign(
                campaignId = CFFirebaseRemoteConfigWrapper.getChallengesZoneId(),
                campaignType = 100,
            )

            // An EMPTY response is not an error: the carousel and its title are dropped from the
            // screen.
            if (response.responseStatus == AACampaignResponseStatus.EMPTY) {
                challengesCarousel = null
                removeCarousel(carousel)

                return@launch
            }

            val campaignResponse = response.campaignResponse
            if (
                response.responseStatus == AACampaignResponseStatus.SUCCESS
                && campaignResponse != null
            ) {
                val campaigns = campaignResponse.campaigns

                // Each campaign is ranked by the first CampaignPosition whose range contains its
                // priority. The comparison uses the enum's declaration order. Campaigns with no
                // priority or no matching range go after all ranked ones. sortedWith is stable, so
                // ties keep the server order. Example: priorities that match the first and third
                // positions, plus a null, come out as first, third, null. At most 10 are kept.
                val listOfSponsoredApps = campaigns
                    .sortedWith { firstCampaign, secondCampaign ->
                        val firstCampaignPriority =
                            CFChallengePresenter.CampaignPosition.values().firstOrNull { position ->
                                firstCampaign.priority?.let { priority ->
                                    position.range.contains(priority)
                                } ?: false
                            }

                        val secondCampaignPriority =
                            CFChallengePresenter.CampaignPosition.values().firstOrNull { position ->
                                secondCampaign.priority?.let { priority ->
                                    position.range.contains(priority)
                                } ?: false
                            }

                        if (firstCampaignPriority == null) return@sortedWith if (secondCampaignPriority == null) 0 else 1
                        if (secondCampaignPriority == null) return@sortedWith -1

                        when {
                            firstCampaignPriority < secondCampaignPriority -> -1
                            secondCampaignPriority < firstCampaignPriority -> 1
                            else -> 0
                        }
                    }
                    .take(10)

                // Reached when the campaign list is empty after the cap of 10, so the section is
                // removed rather than shown empty.
                if (listOfSponsoredApps.isEmpty()) {
                    challengesCarousel = null
                    removeCarousel(carousel)
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    carousel.state = ContentState(listOfSponsoredApps)
                    view?.onItemChanged(carousel)
                }

                return@launch
            }

            // Reached when the status is neither EMPTY nor a SUCCESS with a body. The response's
            // own error is used if there is one, otherwise a generic error.
            val cfErrorModel = response.error?.let { apiError ->
                errorCreator.create(apiError)
            } ?: errorCreator.generic()

            withContext(Dispatchers.Main) {
                carousel.state = ErrorState(error = cfErrorModel)
                view?.onItemChanged(carousel)
            }
        }
    }

    /**
     * Follows the same loading, content, error or removal pattern as the challenges carousel, but
     * with one fetch and no sorting.
     */
    override fun startMissionCarrousel() {
        val carousel = missionsCarousel?.apply {
            state = LoadingState()
            view?.onItemChanged(this)
        } ?: return
        scope.launch {
            val response = api.fetchAppInstall()
            // Any non-success network response becomes an error state on the carousel, and the
            // item stays in the list.
            if (response !is NetworkResponse.Success) {
                val error = errorCreator.create(response)
                withContext(Dispatchers.Main) {
                    carousel.state = ErrorState(error = error)
                    view?.onItemChanged(carousel)
                }
                return@launch
            }
            // The body is cast to CFAppInstall, and at most the first 10 apps are kept. A null or
            // empty app list removes the section.
            val apps = (response.body as CFAppInstall).apps?.take(10)
            if (apps.isNullOrEmpty()) {
                missionsCarousel = null
                removeCarousel(carousel)
                return@launch
            }
            withContext(Dispatchers.Main) {
                carousel.state = ContentState(apps)
                view?.onItemChanged(carousel)
            }
        }
    }

    /**
     * Adds one NativeAdItem when the ad control reports a slot at this position. The item records
     * only the ad type.
     */
    private fun addAdIfPresent(
        items: MutableList<HomeItem>,
        nativeAd: CFNativeAdControllerDTO,
        position: Int
    ) {
        if (nativeAd.containsAdAt(position = position)) {
            items.add(NativeAdItem(type = nativeAd.type.toNative()))
        }
    }

    /**
     * streak counts the completed periods in an unbroken run that ends at the current period.
     * Example: completed, completed, not completed, completed and current, completed gives 1, 2,
     * 0, then 1 at the current period, after which counting stops, so streak is 1.
     */
    private fun addDailyMission(items: MutableList<HomeItem>, dailyMission: DTODailyMission) {
        var streak = 0
        val periods = dailyMission.periods?.let { periods ->
            var currentPeriodFound = false
            ArrayList<DailyMission.Period>(periods.size).apply {
                for (period in periods) {
                    if (!currentPeriodFound) {
                        // The streak is recomputed only until the current period has been seen.
                        // The current period itself is still counted, because the flag is set
                        // after this check.
                        streak = if (period.completed) {
                            streak.inc()
                        } else 0
                    }
                    currentPeriodFound = currentPeriodFound || period.current
                    add(
                        DailyMission.Period(
                            name = period.name.orEmpty(),
                            status = DailyMission.Period.Status(
                                if (period.completed) 0x01 else 0x00,
                                when {
                                    period.current -> 0x02
                                    !currentPeriodFound -> 0x04
                                    else -> 0x00
                                }
                            )
                        )
                    )
                }
            }
        }
        // The title is added only together with a non-empty period list, which keeps the
        // title-before-item layout that removeCarousel depends on elsewhere.
        if (!periods.isNullOrEmpty()) {
            items.add(HomeTitle(R.string.home_title_daily_mission))
            items.add(DailyMission(count = streak, periods = periods))
        }
    }

    /**
     * The ad count is taken from the finished list. For example, three NativeAdItem entries give a
     * Config with the ad unit and 3. With no ads the config is null, so adUnitId is read only when
     * at least one ad slot was added.
     */
    private suspend fun showContent(
        items: List<HomeItem>,
        nativeAd: CFNativeAdControllerDTO
    ) = withContext(Dispatchers.Default) {
        val adCount = items.count { it is NativeAdItem }
        val adConfig =
            if (adCount > 0) CFNativeAd.Config(nativeAd.adUnitId!!, adCount) else null
        withContext(Dispatchers.Main) {
            view?.hideLoading()
            view?.showContent(items, adConfig)
        }
    }

    /**
     * Runs on Main and is synchronized on the presenter, so the two carousels cannot edit items at
     * the same time. Both callers pass the carousel item added right after its HomeTitle in start.
     */
    private suspend fun removeCarousel(carousel: AsyncState<*>) {
        withContext(Dispatchers.Main) {
            synchronized(this@CFHomePresenter) {
                val index = this@CFHomePresenter.items.indexOf(carousel)
                // indexOf returns -1 when the carousel is no longer in items, for example after
                // start replaced the list, and in that case nothing is removed.
                if (index !in this@CFHomePresenter.items.indices) return@withContext
                // Removes the carousel and the title placed right before it
                this@CFHomePresenter.items.removeAt(index)
                this@CFHomePresenter.items.removeAt(index - 1)
                // Both notifications use index - 1: after the view drops the title there, the
                // carousel shifts into that same index.
                view?.onItemRemoved(index - 1)
                view?.onItemRemoved(index - 1)
            }
        }
    }
}
