/*
 * Holds Gson-mapped footer banner settings for the package list, disabled with no ad unit by
 * default.
 */
package br.com.bellalio.clarofree.core.model.ads

import com.google.gson.annotations.SerializedName

data class CFPackageListFooterBannerControllerDTO(
        @SerializedName("enabled")
        val enabled: Boolean = false,
        @SerializedName("adUnitId")
        val adUnitId: String? = null
)
