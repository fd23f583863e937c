/*
 * Pairs a media item with its play result and an optional error; result and error can be
 * reassigned after creation.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AAAdWatchResult (
    @SerializedName("media")
    val media: AAMedia,
    @SerializedName("result")
    var result: AAMediaPlayResult,
    @SerializedName("error")
    var error: AAError? = null
): Serializable
