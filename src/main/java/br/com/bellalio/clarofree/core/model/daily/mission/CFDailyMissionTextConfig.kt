/*
 * Holds optional texts for the daily mission, each read by Gson from the JSON key of the same
 * name, grouped as content, tooltip, explanation and complete-all strings.
 */
package br.com.bellalio.clarofree.core.model.daily.mission

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor; Gson can then build
 * the object, and any absent key stays null.
 */
data class CFDailyMissionTextConfig(

    @SerializedName("contentTitle")
    val contentTitle: String? = null,

    @SerializedName("contentDescription")
    val contentDescription: String? = null,

    @SerializedName("tooltip")
    val tooltip: String? = null,

    @SerializedName("tooltipTitle")
    val tooltipTitle: String? = null,

    @SerializedName("tooltipDescription")
    val tooltipDescription: String? = null,

    @SerializedName("explanation")
    val explanation: String? = null,

    @SerializedName("completeAllTitle")
    val completeAllTitle: String? = null,

    @SerializedName("completeAllDescription")
    val completeAllDescription: String? = null,

    @SerializedName("completeAllButton")
    val completeAllButton: String? = null,

    @SerializedName("completeAllLink")
    val completeAllLink: String? = null
)
