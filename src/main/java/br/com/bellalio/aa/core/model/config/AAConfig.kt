/*
 * Holds app configuration that Gson reads from short JSON keys; artemisAdsAppId has no annotation,
 * so it maps by field name and stays settable.
 */
package br.com.bellalio.aa.core.model.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AAConfig(
    @SerializedName("nt") // notification_type
    val ngtNotificationType: String? = null,
    @SerializedName("nai") // notification_app_id
    val ngtAppId: String? = null,
    @SerializedName("k")
    val kill: Boolean = false,
    var artemisAdsAppId: String? = null
):Serializable
