/*
 * Gson fills outerData from the JSON key "data"; code and outerData are both nullable.
 */
package br.com.bellalio.clarofree.core.model.linx

import com.google.gson.annotations.SerializedName

data class CFLinxResponse (
    val code: Int? = null,
    @SerializedName("data") val outerData : List<CFLinxResponseData>? = null
)
