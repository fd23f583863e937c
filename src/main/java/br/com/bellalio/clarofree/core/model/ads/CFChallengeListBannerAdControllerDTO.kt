/*
 * Gson maps JSON keys enabled, adUnitId, collapsible here; adUnitId may be null, none defaulted.
 */
package br.com.bellalio.clarofree.core.model.ads

import com.google.gson.annotations.SerializedName

data class CFChallengeListBannerAdControllerDTO(

    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("adUnitId")
    val adUnitId: String?,

    @SerializedName("collapsible")
    val collapsible: Boolean
)
