/*
 * Top-level Linx payload that bundles the ad items with showcase and ad settings.
 */
package br.com.bellalio.clarofree.core.model.linx

import com.google.gson.annotations.SerializedName

data class CFLinxResponseData(
        @SerializedName("data")
        val innerData: List<CFLinxResponseAdData>,

        val showcase: CFLinxResponseShowcase,
        val ad: CFLinxResponseAd,
        val index: Long,
        val adUnitsID: String,
        val px: String
)
