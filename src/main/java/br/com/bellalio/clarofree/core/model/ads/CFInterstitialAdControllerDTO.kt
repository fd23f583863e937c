package br.com.bellalio.clarofree.core.model.ads

import com.google.gson.annotations.SerializedName

/**
 * Controle remoto de um intersticial. maxViewsPerDay nulo não limita as exibições.
 */
data class CFInterstitialAdControllerDTO(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("adUnitId")
    val adUnitId: String? = null,
    @SerializedName("maxViewsPerDay")
    val maxViewsPerDay: Int? = null
)
