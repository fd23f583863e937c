/*
 * Open Serializable holder of optional impression and click strings, read by Gson from matching
 * JSON keys.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AAAnalytics (
    @SerializedName("impression")
    val impression: String?,
    @SerializedName("click")
    val click: String?): Serializable
