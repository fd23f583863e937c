/*
 * Describes a benefit offered within a campaign or question, read by Gson.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Quantity and unit are kept as plain strings, and nothing here parses them as numbers.
 */
open class AABenefitOffer(
    @SerializedName(value = "description")
    val description: String,

    @SerializedName(value = "name")
    val name: String,

    @SerializedName(value = "quantity")
    val quantity: String,

    @SerializedName(value = "unit")
    val unit: String,

    @SerializedName(value = "uuid")
    val uuid: String
): Serializable
