/*
 * Gson-mapped, Serializable success-screen payload with text, a type, a URL, optional buttons and
 * an optional timed redirect, all nullable.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AASuccess(
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("buttons")
    var buttons: List<AASuccessBtn>? = null,
    @SerializedName("autoRedirectUrl")
    var autoRedirectUrl: AASuccessWaitingTime? = null
    ) : Serializable

/**
 * Values the type field may hold; nothing here checks type against them.
 */
const val TYPE_EXTERNAL = "external"
const val TYPE_INTERNAL = "internal"
