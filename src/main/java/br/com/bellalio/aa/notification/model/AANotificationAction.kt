/*
 * Holds a notification's tap action: a required action string plus an optional actionType code.
 */
package br.com.bellalio.aa.notification.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AANotificationAction(
        @SerializedName("action") val action: String,
        @SerializedName("actionType") val actionType: Int? = null,
) : Serializable
