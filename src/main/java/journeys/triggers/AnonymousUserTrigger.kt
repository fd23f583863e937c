package journeys.triggers

import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyParam
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import java.util.Calendar
import java.util.Date
import mobilepush.MobilePushManager

class AnonymousUserTrigger : JourneyTriggerStrategy {

    /**
     * True at most once per stored day. On true it saves tomorrow as the next due date. For
     * example, a call on day 100 saves day 101, another call on day 100 gives false, and a call on
     * day 101 gives true. The year is compared first, then the day-of-year number.
     */
    private fun isAnonymousVerificationDue(): Boolean {
        val calendar = Calendar.getInstance()
        val now = Date()
        calendar.time = now
        val currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val currentYear = calendar.get(Calendar.YEAR)

        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.get(Calendar.DAY_OF_YEAR)
        val nextAnonymousUserVerificationDay = calendar.time
        // No saved date counts as today, so the first check is due.
        val lastSavedDate = PreferenceStore.getDate("PREF_ANONYMOUS_USER_NEXT_VERIFICATION")
            ?: now
        calendar.time = lastSavedDate
        val lastSavedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val lastSavedYear = calendar.get(Calendar.YEAR)

        return if (currentYear > lastSavedYear ||
            (currentYear == lastSavedYear && currentDayOfYear >= lastSavedDayOfYear)) {
            PreferenceStore.remove("PREF_ANONYMOUS_USER_NEXT_VERIFICATION")
            PreferenceStore.put("PREF_ANONYMOUS_USER_NEXT_VERIFICATION", nextAnonymousUserVerificationDay)
            true
        } else {
            false
        }
    }

    private fun hasActiveSession(): Boolean {
      return CFSessionManager.hasActiveSession()
    }

    override suspend fun isEligible(param: JourneyParam?): Boolean {
        // The session check runs first, so the due check, which writes preferences, only runs with
        // a session.
        return hasActiveSession() && isAnonymousVerificationDue()
    }

    override suspend fun execute() {
        val trigger = JourneyTrigger.ANONYMOUS_USER
        MobilePushManager.Instance.trackEvent(trigger.eventName, mapOf(trigger.eventAction to true))
    }
}
