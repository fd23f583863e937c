/*
 * Holds Gson-mapped interstitial settings for package redemption; neither field has a default, so
 * Kotlin callers must pass both.
 */
package br.com.bellalio.clarofree.core.model.ads

import com.google.gson.annotations.SerializedName

data class CFPackageRedeemInterstitialAdControllerDTO(
        @SerializedName("enabled")
        val enabled: Boolean,
        @SerializedName("adUnitId")
        val adUnitId: String?
)
