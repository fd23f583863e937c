/*
 * Sends a journey event for any trigger without an eligibility check, using the trigger's default
 * value under its action key.
 */
package journeys.triggers

import br.com.bellalio.clarofree.util.elronex.journeys.JourneyParam
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import mobilepush.MobilePushManager

class GenericJourneyTrigger(private val trigger: JourneyTrigger) : JourneyTriggerStrategy {
    /**
     * Eligible for any param, null included.
     */
    override suspend fun isEligible(param: JourneyParam?) = true

    override suspend fun execute() {
        MobilePushManager.Instance.trackEvent(trigger.eventName, mapOf(trigger.eventAction to trigger.defaultValue))
    }
}
