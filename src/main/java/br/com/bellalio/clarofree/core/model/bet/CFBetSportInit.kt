/*
 * Gson payload pairing a sport's bet config with its match groups, typed by the match class.
 */
package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName

data class CFBetSportInit<Match: CFBetMatch>(
    @SerializedName("config")
    val config: CFBetSportConfig,
    @SerializedName("groups")
    val groups: List<CFBetMatchGroup<Match>>,
)
