/*
 * Two kinds of bettable match share the sealed type: a team match, picked as TEAM_A, TEAM_B or
 * DRAW, and a winner match, picked as a Player. Both picks implement the Bet marker, and each
 * match keeps the current pick in its mutable bet field, null while nothing is chosen.
 */
package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName
import java.util.Date

sealed interface CFBetMatch {
    interface Bet

    data class Team(
        @SerializedName("id") var id: String,
        @SerializedName("date") val date: Date,
        @SerializedName("teamA") val teamA: String,
        @SerializedName("teamB") val teamB: String,
        @SerializedName("bet") var bet: Bet?,
    ) : CFBetMatch {

        /**
         * Inside Team this nested name shadows the outer Bet marker, so Team.bet accepts only
         * these three values.
         */
        enum class Bet : CFBetMatch.Bet {

            @SerializedName("TEAM_A")
            TEAM_A,

            @SerializedName("TEAM_B")
            TEAM_B,

            @SerializedName("DRAW")
            DRAW,

        }
    }

    data class Winner(
        @SerializedName("id") val id: String,
        @SerializedName("date") val date: Date,
        @SerializedName("players") val players: List<Player>,
        @SerializedName("bet") var bet: Player?,
    ) : CFBetMatch {

        data class Player(
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String,
        ) : Bet

    }
}
