package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * When keys repeat, findParamByKey returns the first match, and a missing key throws.
 */
open class AACampaignConfig(
    @SerializedName(value = "type")
    val type: String,

    @SerializedName(value = "params")
    val params: List<AAKeyValue>
) : Serializable {

    /**
     * @return The value from [params]
     * @throws NoSuchElementException If cannot find a key
     */
    open fun findParamByKey(key: String) = params.first { it.key == key }.value
}
