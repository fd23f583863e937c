/*
 * Timed redirect for the success screen: a target url and a delay in seconds, both declared
 * non-null.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AASuccessWaitingTime(
    @SerializedName("url")
    var url: String,
    @SerializedName("waitSeconds")
    var waitSeconds: Int
) : Serializable
