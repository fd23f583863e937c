/*
 * Top-level campaign record that Gson builds from JSON, nesting the audience list, status, type
 * and optional notification details.
 */
package br.com.bellalio.aa.notification.model.sponsored

import com.google.gson.annotations.SerializedName

data class AASponsoredNotificationResponse(
    @SerializedName("audience")
    val audience: List<AASponsoredNotificationAudience>,
    @SerializedName("campaignStatus")
    val campaignStatus: AASponsoredNotificationCampaignStatus,
    @SerializedName("campaignType")
    val campaignType: AASponsoredNotificationCampaignType,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("campaignUuid")
    val campaignUuid: String?,
    @SerializedName("notificationDetails")
    val notificationDetails: AASponsoredNotificationNotificationDetails? = null,
    @SerializedName("startDate")
    val startDate: String
    )
