package br.com.bellalio.aa.notification.model

import com.google.gson.annotations.SerializedName

/**
 * Registration body; deviceOS defaults to "ANDROID", and extra (sent as fcmToken) may be null.
 */
data class AANotificationRegisterRequest(
        @SerializedName("application") val appId: String,
        @SerializedName("token") val userToken: String,
        @SerializedName("userKey") val userId: String,
        @SerializedName("serial") val deviceId: String,
        @SerializedName("deviceOS") val deviceOS: String = "ANDROID",
        @SerializedName("fcmToken") val extra: String? = null
)
