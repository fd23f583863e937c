/*
 * Reports a package redemption to Mobile Push. `isEligible` accepts only a package parameter and
 * stores its code on the instance, and `execute` sends that code, so `isEligible` must run first
 * on the same object.
 */
package journeys.triggers

import br.com.bellalio.clarofree.util.elronex.journeys.JourneyParam
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import mobilepush.MobilePushManager

class RedeemPackageTrigger : JourneyTriggerStrategy {

    private var redemptionCode: String? = null

    override suspend fun isEligible(param: JourneyParam?): Boolean {
        if (param !is JourneyParam.PackageParam) return false
        // Spaces are removed and letters uppercased, so "ab 12 c" is stored as "AB12C".
        redemptionCode = param.pkg.packageRedemptionText
            .replace(" ", "")
            .uppercase()
        return true
    }

    override suspend fun execute() {
        val value = redemptionCode ?: JourneyTrigger.REDEEM_PACKAGE.defaultValue
        val trigger = JourneyTrigger.REDEEM_PACKAGE
        MobilePushManager.Instance.trackEvent(trigger.eventName, mapOf(trigger.eventAction to value))
    }
}
