/*
 * Models a daily mission as Gson reads it from JSON: the mission carries its periods, the current
 * period with its objectives, and a prize at mission, current-period and period level. Wrapper
 * lets a response that nests the mission under a "challenge" key parse in one step. Every nested
 * class implements Serializable, and enums are serializable by default, so the whole parsed tree
 * can be written with Java serialization.
 */
package br.com.bellalio.clarofree.core.model.daily.mission

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DTODailyMission(
    @SerializedName("id")
    val id: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("periodDuration")
    val periodDuration: Int = 0,

    @SerializedName("periods")
    val periods: List<Period>?,

    @SerializedName("currentPeriod")
    val current: Current?,

    @SerializedName("prize")
    val prize: Int) : Serializable {

    /**
     * Read from the JSON key "currentPeriod"; its prize and completed flag are parsed apart from
     * the mission-level prize.
     */
    data class Current(
        @SerializedName("objectives")
        val objectives: List<Objective>?,

        @SerializedName("prize")
        val prize: Int,

        @SerializedName("completed")
        val completed: Boolean
    ) : Serializable

    data class Objective(
        @SerializedName("amount")
        val amount: Int,

        @SerializedName("done")
        val done: Int,

        @SerializedName("description")
        val description: String?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("type")
        val type: Type?
    ) : Serializable {

        enum class Type {
            /**
             * Each constant matches its upper- or lower-case name, so "video" and "VIDEO" both
             * give VIDEO; Gson leaves type null for any other value.
             */
            @SerializedName(value = "CHALLENGE", alternate = ["challenge"])
            CHALLENGE,

            @SerializedName(value = "GAMING", alternate = ["gaming"])
            GAMING,

            @SerializedName(value = "MISSION", alternate = ["mission"])
            MISSION,

            @SerializedName(value = "SURVEY", alternate = ["survey"])
            SURVEY,

            @SerializedName(value = "VIDEO", alternate = ["video"])
            VIDEO,

            @SerializedName(value = "BET", alternate = ["bet"])
            BET
        }
    }

    data class Period(
        @SerializedName("prize")
        val prize: Int,

        @SerializedName("name")
        val name: String?,

        @SerializedName("completed")
        val completed: Boolean,

        @SerializedName("sequence")
        val sequence: Int,

        @SerializedName("current")
        val current: Boolean
    ) : Serializable

    data class Wrapper(
        @SerializedName("challenge")
        val challenge: DTODailyMission?
    ) : Serializable
}
