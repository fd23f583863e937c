/*
 * One success-screen button read by Gson: a label and an optional action, both nullable.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AASuccessBtn(
    @SerializedName("label")
    var label: String?,
    @SerializedName("action")
    var action: AASuccessBtnAction?
) : Serializable
