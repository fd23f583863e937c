/*
 * Gson-mapped action of a success button: a type string and a callback string.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AASuccessBtnAction(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("callback")
    var callback: String? = null
    ) : Serializable

/**
 * A value that type may carry.
 */
const val ACTION_TYPE_LINK = "link"
