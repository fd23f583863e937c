package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One named parameter of a campaign config, such as the ad unit "id".
 */
data class AAKeyValue(
    @SerializedName(value = "key")
    val key: String,

    @SerializedName(value = "value")
    val value: String
) : Serializable
