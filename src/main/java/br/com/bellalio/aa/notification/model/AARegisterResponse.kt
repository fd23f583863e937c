/*
 * Gson target for the register call's reply: a numeric code and a message.
 */
package br.com.bellalio.aa.notification.model

import com.google.gson.annotations.SerializedName

data class AARegisterResponse(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String,
)
