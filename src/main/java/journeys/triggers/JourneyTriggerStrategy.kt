package journeys.triggers

import br.com.bellalio.clarofree.util.elronex.journeys.JourneyParam

/**
 * isEligible may keep state from param that execute then uses, as RedeemPackageTrigger does.
 */
interface JourneyTriggerStrategy {
    /**
     * Checks if the trigger is eligible for the given parameters.
     * @param param The [JourneyParam] containing context for the trigger.
     * @return True if the trigger should be executed, false otherwise.
     */
    suspend fun isEligible(param: JourneyParam?): Boolean
    /**
     * Executes the trigger, typically by sending an event to Mobile Push.
     */
    suspend fun execute()
}
