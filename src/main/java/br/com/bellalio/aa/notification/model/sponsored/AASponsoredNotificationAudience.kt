/*
 * Holds one audience entry, with Gson filling name and uuid from matching JSON keys.
 */
package br.com.bellalio.aa.notification.model.sponsored

import com.google.gson.annotations.SerializedName

data class AASponsoredNotificationAudience(
    @SerializedName("name")
    val name: String,
    @SerializedName("uuid")
    val uuid: String
)
