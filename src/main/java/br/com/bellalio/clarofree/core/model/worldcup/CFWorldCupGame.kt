/*
 * Models one match and decides whether bets on it can still be placed. getGameBetStatus compares
 * the current time with the kickoff date and with a betting window, and reads both ends of that
 * window from remote config on every call. It then stores the result in the mutable status field.
 * getPhaseLabel maps the phase number to a Portuguese display label.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class CFWorldCupGame(val id: Int,
                          val homeTeam: String,
                          val awayTeam: String,
                          val date: Date,
                          val phase: Int,
                          val group: String,

                          var status: CFWorldCupGameBetStatus = CFWorldCupGameBetStatus.OPEN,
                          var bet: CFWorldCupBet? = null,
                          val result: CFWorldCupGameResult? = null) :
        Serializable {

    fun getGameBetStatus(): CFWorldCupGameBetStatus {
        val now = Date()
        val newStatus = when {
            // A kickoff time earlier than now takes priority over the window checks, so a game
            // that has started reads PAST even inside the window.
            date.before(now) -> CFWorldCupGameBetStatus.PAST
            now.after(betOpening) && now.before(betLimit) -> CFWorldCupGameBetStatus.OPEN
            else -> CFWorldCupGameBetStatus.CLOSED
        }

        // The status field only reflects the most recent call here and is never refreshed on its
        // own.
        status = newStatus
        return newStatus
    }

    private val betLimit: Date
        get() {
            val betDate = Calendar.getInstance()
            betDate.time = date
            // Example: with minutesBeforeGameLimit 30, a 16:00 kickoff stops taking bets at 15:30.
            betDate.add(Calendar.MINUTE, CFFirebaseRemoteConfigWrapper.instance.getWorldCupBet().minutesBeforeGameLimit * -1)
            return betDate.time
        }

    private val betOpening: Date
        get() {
            val opening = Calendar.getInstance()
            opening.time = date
            // Whole days are subtracted first and the time is then reset to midnight in the
            // default time zone, so with daysBeforeGameOpening 2 a game on the 14th opens at 00:00
            // on the 12th.
            opening.add(Calendar.DAY_OF_YEAR, CFFirebaseRemoteConfigWrapper.instance.getWorldCupBet().daysBeforeGameOpening * -1)
            opening.set(Calendar.HOUR_OF_DAY, 0)
            opening.set(Calendar.MINUTE, 0)
            opening.set(Calendar.SECOND, 0)
            opening.set(Calendar.MILLISECOND, 0)
            return opening.time
        }

    fun getPhaseLabel(): String {
        return when (phase) {
            1 -> "Grupo $group"
            2 -> "Oitavas de final"
            3 -> "Quartas de final"
            4 -> "Semi-final"
            5 -> "Terceiro lugar"
            6 -> "Final"
            else -> ""
        }
    }
}
