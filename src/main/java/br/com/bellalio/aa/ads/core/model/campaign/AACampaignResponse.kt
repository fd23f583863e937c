package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import zone.AAZone

/**
 * Representation of information that comes from server
 *
 * @property campaigns list of all campaigns that can run in this [zone]
 * @property requestId identifier of the request
 * @property userId identifier of the user
 * @property zone the zone that campaign will run
 *
 */
data class AACampaignResponse(
    @SerializedName(value = "campaigns")
    val campaigns: List<AACampaign>,

    @SerializedName(value = "requestId")
    val requestId: String,

    @SerializedName(value = "userId")
    val userId: String? = null,

    @SerializedName(value = "zone")
    val zone: AAZone,

    @SerializedName(value = "ka")
    val ka: Long? = null
)
