/*
 * Titled list of matches of a single kind, e.g. CFBetMatchGroup<CFBetMatch.Team>; showDate is
 * false when absent.
 */
package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName

data class CFBetMatchGroup<Match : CFBetMatch>(
    @SerializedName("title") val title: String,
    @SerializedName("matches") val matches: List<Match>,
    @SerializedName("showDate") val showDate: Boolean = false,
)
