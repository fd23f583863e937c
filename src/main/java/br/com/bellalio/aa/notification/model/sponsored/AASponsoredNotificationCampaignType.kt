/*
 * Holds a campaign type read by Gson from JSON: an active flag, a numeric id and a name.
 */
package br.com.bellalio.aa.notification.model.sponsored

import com.google.gson.annotations.SerializedName

data class AASponsoredNotificationCampaignType(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
