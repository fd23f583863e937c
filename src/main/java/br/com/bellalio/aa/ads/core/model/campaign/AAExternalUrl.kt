/*
 * Serializable label and URL pair, both nullable and read by Gson.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AAExternalUrl(
        @SerializedName("label") val label: String?,
        @SerializedName("url") val url: String?
) : Serializable
