package br.com.bellalio.aa.notification.model

import com.google.gson.annotations.SerializedName

/**
 * Registration body; deviceOS defaults to "ANDROID", and fcmToken may be null.
 */
data class AANotificationRegisterRequest(
        @SerializedName("application") val application: String,
        @SerializedName("token") val token: String,
        @SerializedName("userKey") val userKey: String,
        @SerializedName("serial") val serial: String,
        @SerializedName("deviceOS") val deviceOS: String = "ANDROID",
        @SerializedName("fcmToken") val fcmToken: String? = null
)
