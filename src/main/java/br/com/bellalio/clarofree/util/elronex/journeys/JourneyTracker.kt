package br.com.bellalio.clarofree.util.elronex.journeys

import journeys.triggers.AnonymousUserTrigger
import journeys.triggers.GenericJourneyTrigger
import journeys.triggers.JourneyTriggerStrategy
import journeys.triggers.RedeemPackageTrigger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The JourneyTracker class is responsible for managing and executing journey rules
 * based on specific triggers and parameters. It encapsulates the logic to evaluate
 * eligibility and execute actions associated with each trigger.
 *
 * @param coroutineScope The CoroutineScope used to launch asynchronous tasks within the class
 *
 * The public function `findAndExecuteRuleFor` initiates the process by finding
 * the appropriate handler for the given trigger and executing it if criteria are met.
 *
 */
class JourneyTracker(private val coroutineScope: CoroutineScope) {

    /**
     * Triggers without a dedicated strategy fall back to GenericJourneyTrigger, so a new enum
     * entry needs no change here.
     */
    private fun createHandler(trigger: JourneyTrigger): JourneyTriggerStrategy {
        return when (trigger) {
            JourneyTrigger.ANONYMOUS_USER -> AnonymousUserTrigger()
            JourneyTrigger.REDEEM_PACKAGE -> RedeemPackageTrigger()
            else -> GenericJourneyTrigger(trigger)

        }
    }

    fun findAndExecuteRuleFor(trigger: JourneyTrigger, param: JourneyParam? = null) {
        // Returns at once; the handler is built, checked and executed later on the supplied scope.
        coroutineScope.launch {
            try {
                // A fresh handler is built per call, so no handler state carries between calls.
                val handler = createHandler(trigger)

                // param may be null; how that is treated is up to each handler's isEligible.
                if(handler.isEligible(param)) {
                    handler.execute()
                }
            } catch (e: Throwable) {
                // Every failure is only logged and never reaches the caller or the scope.
                app.logging.Logger.forest.tag("#JourneyBuilderTriggerManager").logThrowableWithMessage(e, "Failed to send event")
            }
        }
    }
}
