/*
 * Gson model of one finished bet match: its sport, date, championship, the two teams with the bet
 * placed, the winning bet and the result strings, plus a status that callers always read as
 * non-null.
 */
package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CFBetMatchResult(
    @SerializedName("sport")
    val sport: CFBetSport?,
    @SerializedName("date")
    val date: Date,
    @SerializedName("championship")
    val championship: String,
    @SerializedName("team")
    val team: Team?,
    @SerializedName("winner")
    val winner: Winner?,
    @SerializedName("result")
    val result: List<String>,
    @SerializedName("status")
    private val _status: BetStatus?
) {

    enum class BetStatus {
        @SerializedName("UNDEFINED") UNDEFINED,
        @SerializedName("RIGHT") RIGHT,
        @SerializedName("WRONG") WRONG,
    }

    data class Winner(
        @SerializedName("bet")
        val bet: String
    )

    data class Team(
        @SerializedName("teamA")
        val teamA: String,
        @SerializedName("teamB")
        val teamB: String,
        @SerializedName("bet")
        val bet: CFBetMatch.Team.Bet
    )

    /**
     * When the JSON has no status, _status stays null, so this getter returns UNDEFINED rather
     * than null.
     */
    @Suppress("unused")
    val status: BetStatus
        get() = _status ?: BetStatus.UNDEFINED
}
