/*
 * Builds the daily mission screen. The presenter fetches the current challenge on a background
 * dispatcher and turns its periods into a progress bar. It builds a flat list of header, progress,
 * optional partner banner, to-do and done missions, and native ad slots whose positions come from
 * remote config. It then switches to the main thread to hand that list, an optional native ad load
 * and an at-most-once-per-day "complete all" dialog to the bound view. `bind` may swap the view at
 * any time, and `unbind` cancels all pending work.
 */
package br.com.bellalio.clarofree.modules.daily.mission

import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.daily.mission.DTODailyMission
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionData.HeaderItem
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionData.MissionTitle
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionData.NativeAdItem
import br.com.bellalio.clarofree.modules.daily.mission.CFDailyMissionData.PartnerBannerItem
import br.com.bellalio.clarofree.util.CFDailyMissionUtils
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import api.ConsentService
import java.util.Calendar
import java.util.Date

/**
 * The view is nullable and may be replaced by `bind`, so every view call goes through `?.` and
 * does nothing while no view is bound.
 */
class CFDailyMissionPresenter(view: DailyMissionView?,
                              private val api: ConsentService) : DailyMissionPresenter {

    var view: DailyMissionView? = view
        private set

    /**
     * Coroutines run on `Dispatchers.Default`, and view calls switch to Main with `withContext`.
     * After `unbind` cancels this scope, later `init` calls launch nothing.
     */
    private val scope = MainScope() + Dispatchers.Default

    private data class CompleteAllMessage(
        val title: String,
        val description: String,
        val button: String?,
        val link: String?
    )

    /**
     * One list instance is reused across `init` calls and handed to the view by reference. The
     * capacity of 7 is only an initial size.
     */
    private val items = ArrayList<CFDailyMissionData>(7)
    /**
     * A value of -1 means the section has no title yet. Otherwise it holds the list position of
     * that section's title.
     */
    private var toDoSectionIndex = -1
    private var doneSectionIndex = -1

    override fun unbind() {
        scope.cancel()
    }

    override fun bind(view: DailyMissionView?) {
        this.view = view
    }

    /**
     * The view shows loading first. Every path inside the coroutine ends with `hideLoading`
     * followed by either the empty state or the mission list.
     */
    override fun init() {
        this.view?.showLoading()

        scope.launch {

            val response = api.fetchChallenge()
            if (response !is NetworkResponse.Success) {
                withContext(Dispatchers.Main) {
                    this@CFDailyMissionPresenter.view?.hideLoading()
                    this@CFDailyMissionPresenter.view?.showEmptyState()
                }
                return@launch
            }

            // The cast assumes a successful body is a `Wrapper`. Any other type throws
            // `ClassCastException` inside the coroutine.
            val header = (response.body as DTODailyMission.Wrapper)
            val challenge = header.challenge
            CFDailyMissionUtils.evaluate(challenge)

            // daily mission
            val periods = challenge?.periods
            val currentPeriod = challenge?.current
            // Both conditions are checked separately, so each missing part is logged, and both are
            // logged when both are missing.
            if (periods.isNullOrEmpty() || currentPeriod == null) {
                if (periods.isNullOrEmpty()) app.logging.Logger.forest.error("Periods is null or empty")
                if (currentPeriod == null) app.logging.Logger.forest.error("Current periods is null")

                withContext(Dispatchers.Main) {
                    this@CFDailyMissionPresenter.view?.hideLoading()
                    this@CFDailyMissionPresenter.view?.showEmptyState()
                }
                return@launch
            }

            // `hasFound` becomes true at the current period and stays true for all later periods
            // in sequence order. For sequences 1, 2, 3 with 2 current and none completed, period 1
            // is FAILED and periods 2 and 3 are UNDEFINED. Completed periods are always SUCCESS.
            var hasFound = false

            val configuration = CFFirebaseRemoteConfigWrapper.getDailyMissionTexts()

            val missionPointItems = periods
                .sortedBy { it.sequence }
                .map { period ->
                    if (period.current) hasFound = true

                    val status = when {
                        period.completed -> CFDailyMissionData.Progress.Status.SUCCESS
                        hasFound -> CFDailyMissionData.Progress.Status.UNDEFINED
                        else -> CFDailyMissionData.Progress.Status.FAILED
                    }

                    CFDailyMissionData.Progress.PointItem(
                        title = period.name,
                        prize = period.prize,
                        status = status,
                        isCurrent = period.current
                    )
                }

            // Here `challenge` is smart-cast to non-null because a non-empty `periods` implies a
            // non-null challenge.
            val prize = challenge.prize
            val tooltipInfo = CFDailyMissionData.Progress.TooltipInfo(configuration?.tooltip, configuration?.tooltipTitle, configuration?.tooltipDescription)
            val allSuccess = missionPointItems.all { it.status == CFDailyMissionData.Progress.Status.SUCCESS }
            val explanation = configuration?.explanation

            val progress = CFDailyMissionData.Progress(prize, missionPointItems, tooltipInfo, allSuccess, explanation)

            val completeAll = periods.all { it.completed }
            // The dialog is built only when every period is completed and the remote title and
            // description are non-empty.
            val completeAllMessage = if (completeAll && configuration != null && !configuration.completeAllTitle.isNullOrEmpty() && !configuration.completeAllDescription.isNullOrEmpty()) {
                val nextShow = PreferenceStore.getDate("PREF_DAILY_MISSION_COMPLETE_ALL_DIALOG_NEXT_SHOW_DATE")
                when {
                    // The next-show date is stored as soon as the message is built, and later runs
                    // get null until that date passes. For a run at 15:00, the stored date is the
                    // next day at 00:00:00.000 local time, so the dialog appears at most once per
                    // calendar day.
                    nextShow == null || nextShow < Date() -> {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DATE, 1) // next day
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        val nextShowDate = calendar.time

                        PreferenceStore.put("PREF_DAILY_MISSION_COMPLETE_ALL_DIALOG_NEXT_SHOW_DATE", nextShowDate)

                        CompleteAllMessage(
                            title = configuration.completeAllTitle,
                            description = configuration.completeAllDescription,
                            button = configuration.completeAllButton,
                            link = configuration.completeAllLink
                        )
                    }
                    else -> null
                }
            } else {
                null
            }

            // The list and section markers are reset before rebuilding, so repeated `init` calls
            // do not duplicate rows.
            items.clear()
            toDoSectionIndex = -1
            doneSectionIndex = -1

            // title + description
            items.add(HeaderItem(configuration?.contentTitle, configuration?.contentDescription))

            // progress bar
            items.add(progress)

            // partner banner
            val configBanner = CFFirebaseRemoteConfigWrapper.getDailyMissionPartnerBanner()
            // The banner needs to be enabled and to have a non-empty image. Its title row is added
            // only when a title is present.
            if ((configBanner != null && configBanner.enabled) && !configBanner.image.isNullOrEmpty()) {
                // title
                if (!configBanner.title.isNullOrEmpty()) {
                    items.add(MissionTitle.ValueTitle(configBanner.title))
                }

                items.add(PartnerBannerItem(configBanner.image, configBanner.link))
            }

            // ads
            val configAds = CFFirebaseRemoteConfigWrapper.getDailyMissionNativeAdControl()
            // delay list position
            val delayAds = items.size - 1
            // Offset 0 places an ad directly after the fixed items, before any mission title.
            if (configAds.enabled && !configAds.adUnitId.isNullOrEmpty() && (configAds.containsAdAt(0))) {
                items.add(NativeAdItem(configAds.type, null))
            }

            // missions
            (currentPeriod.objectives ?: emptyList())
                .filter { it.type != null && (it.done < it.amount) }
                .forEach { objective ->

                    if (toDoSectionIndex == -1) {
                        // The position is recorded before the title is added, so it points at the
                        // title. The check makes the title appear only once.
                        toDoSectionIndex = items.size
                        // title
                        items.add(MissionTitle.ResourceTitle(R.string.daily_mission_section_title_to_do))
                    }

                    // The filter drops objectives with a null type, so `!!` always receives a
                    // value here. The `when` is exhaustive over the enum, so a new type must be
                    // mapped before this compiles.
                    val type = when (objective.type!!) {
                        DTODailyMission.Objective.Type.SURVEY -> CFDailyMissionData.Mission.Type.CHALLENGE
                        DTODailyMission.Objective.Type.GAMING -> CFDailyMissionData.Mission.Type.MISSION
                        DTODailyMission.Objective.Type.VIDEO -> CFDailyMissionData.Mission.Type.CHALLENGE
                        DTODailyMission.Objective.Type.BET -> CFDailyMissionData.Mission.Type.BET
                        DTODailyMission.Objective.Type.MISSION -> CFDailyMissionData.Mission.Type.MISSION
                        DTODailyMission.Objective.Type.CHALLENGE -> CFDailyMissionData.Mission.Type.CHALLENGE
                    }

                    items.add(CFDailyMissionData.Mission(type, objective.description ?: "", objective.amount, objective.done))

                    // The offset is measured after the mission is added. With `delayAds` 1, no ad
                    // at 0, the to-do title and one mission present, the list size is 4 and offset
                    // 3 is checked.
                    if (configAds.enabled && !configAds.adUnitId.isNullOrEmpty() && (configAds.containsAdAt(items.size - delayAds))) {
                        items.add(NativeAdItem(configAds.type, null))
                    }
                }

            // missions
            (currentPeriod.objectives ?: emptyList())
                .filter { it.type != null && (it.done >= it.amount) }
                .forEach { objective ->

                    if (doneSectionIndex == -1) {
                        // This records the done title's position, just like the to-do section
                        // does.
                        doneSectionIndex = items.size
                        // title
                        items.add(MissionTitle.ResourceTitle(R.string.daily_mission_section_title_done))
                    }

                    val type = when (objective.type!!) {
                        DTODailyMission.Objective.Type.SURVEY -> CFDailyMissionData.Mission.Type.CHALLENGE
                        DTODailyMission.Objective.Type.GAMING -> CFDailyMissionData.Mission.Type.MISSION
                        DTODailyMission.Objective.Type.VIDEO -> CFDailyMissionData.Mission.Type.CHALLENGE
                        DTODailyMission.Objective.Type.BET -> CFDailyMissionData.Mission.Type.BET
                        DTODailyMission.Objective.Type.MISSION -> CFDailyMissionData.Mission.Type.MISSION
                        DTODailyMission.Objective.Type.CHALLENGE -> CFDailyMissionData.Mission.Type.CHALLENGE
                    }

                    items.add(CFDailyMissionData.Mission(type, objective.description ?: "", objective.amount, objective.done))

                    if (configAds.enabled && !configAds.adUnitId.isNullOrEmpty() && (configAds.containsAdAt(items.size - delayAds))) {
                        items.add(NativeAdItem(configAds.type, null))
                    }
                }

            // View calls must run on the main thread, so control switches here after the list is
            // complete.
            withContext(Dispatchers.Main) {

                this@CFDailyMissionPresenter.view?.hideLoading()

                this@CFDailyMissionPresenter.view?.showMissions(items)

                if (configAds.enabled && !configAds.adUnitId.isNullOrEmpty()) {
                    // The ad unit is loaded once for the whole screen, regardless of how many
                    // `NativeAdItem` rows were added.
                    this@CFDailyMissionPresenter.view?.loadNativeAd(configAds.adUnitId!!)
                }

                // complete all?
                    completeAllMessage?.let {
                        // An empty button label is passed as null, while the link is forwarded
                        // unchanged.
                        this@CFDailyMissionPresenter.view?.showDialog(it.title, it.description, it.button?.takeIf { button -> button.isNotEmpty() }, it.link)
                    }
            }
        }
    }

}
