/*
 * Serializable top-level payload read by Gson that groups a required layout, a list of AAMedia, a
 * success object and an optional type string.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AAMainData(@SerializedName("layout") val layout: AALayout,
                      @SerializedName("media") val media: List<AAMedia>,
                      @SerializedName("success") val success: AASuccess,
                      @SerializedName("type") val type: String?) : Serializable
