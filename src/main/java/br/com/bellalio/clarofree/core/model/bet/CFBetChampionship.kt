/*
 * Gson model of a championship with an optional native ad and banner. Every parameter has a
 * default, so Kotlin emits a no-argument constructor; keys absent from the JSON keep these
 * defaults, e.g. enabled stays true.
 */
package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName

data class CFBetChampionship(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("nativeAd") val nativeAd: CFBetAd.NativeAd? = null,
    @SerializedName("banner") val banner: CFBetAd.Banner? = null,
)
