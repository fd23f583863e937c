/*
 * Holds a campaign status, with Gson reading its numeric id and name from JSON.
 */
package br.com.bellalio.aa.notification.model.sponsored

import com.google.gson.annotations.SerializedName

data class AASponsoredNotificationCampaignStatus(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
