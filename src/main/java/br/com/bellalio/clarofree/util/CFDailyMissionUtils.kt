/*
 * Fetches the daily challenge through ConsentService and turns it into observable state held in
 * this singleton's LiveData fields: whether the mission is enabled and how many objectives are
 * done or still pending. Both fetch methods send the challenge through evaluate, which publishes
 * on the main thread, and then apply the same period check to build their own result.
 */
package br.com.bellalio.clarofree.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ConsentService
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.daily.mission.DTODailyMission
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CFDailyMissionUtils {

    private val enabledLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val enabled: LiveData<Boolean>
        get() = enabledLiveData

    private val completedLiveData: MutableLiveData<Int> = MutableLiveData()

    private val pendingLiveData: MutableLiveData<Int> = MutableLiveData()
    val pending: LiveData<Int>
        get() = pendingLiveData

    // Published on the main thread, so a caller reads the new counts as soon as this returns.
    suspend fun evaluate(challenge: DTODailyMission?) {
        withContext(Dispatchers.Main) {
            val periods = checkPeriods(challenge)

            // Writing only on change keeps observers from getting a repeated value.
            if (enabled.value != periods) {
                enabledLiveData.value = periods
            }

            // Without periods the objective counts keep whatever was published before.
            if (!periods) {
                return@withContext
            }

            // A null current or objective list counts as no objectives, so both counts become 0.
            val objectives = challenge?.current?.objectives.orEmpty()

            // Objectives (done 3, amount 3) and (done 1, amount 2) give completed 1 and pending 1;
            // done above amount also counts as completed.
            val completed = objectives.count { it.done >= it.amount }
            val pending = objectives.count { it.done < it.amount }

            completedLiveData.value = completed
            pendingLiveData.value = pending
        }
    }

    // A mission only counts as available when it has at least one period.
    private fun checkPeriods(challenge: DTODailyMission?): Boolean {
        val periods = challenge?.periods
        return periods != null && periods.isNotEmpty()
    }

    suspend fun isEnabled(services: ConsentService): Boolean = withContext(Dispatchers.Default) {
        val response = services.fetchChallenge()
        // A failed response or null body gives a null challenge, so enabled is published as false
        // and false is returned.
        val challenge = if (response is NetworkResponse.Success) response.body?.challenge else null

        evaluate(challenge)
        checkPeriods(challenge)
    }

    suspend fun getDailyMission(
        services: ConsentService,
        error: CFErrorModel.Creator
    ): CFResult<DTODailyMission?> = withContext(Dispatchers.Default) {
        val response = services.fetchChallenge()

        if (response is NetworkResponse.Success) {
            val challenge = response.body.challenge

            evaluate(challenge)

            // A successful fetch without periods returns Success(null), which is not the same as a
            // network failure.
            if (checkPeriods(challenge)) {
                CFResult.Success(challenge)
            } else {
                CFResult.Success(null)
            }
        } else {
            // A failure skips evaluate, so the LiveData values stay unchanged.
            CFResult.Failure(error, response)
        }
    }
}
