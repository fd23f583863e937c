/*
 * Gson model of one product record, mapping snake_case JSON keys to camelCase properties. Every
 * property is nullable and defaults to null, so any key missing from the JSON stays null. Because
 * they are vars, values can also be changed after parsing.
 */
package br.com.bellalio.clarofree.core.model.awin

import com.google.gson.annotations.SerializedName

/**
 * Every value is kept as text except search_price, which is read as a Float. A JSON number or
 * numeric string works there, such as "12.5" giving 12.5f, but non-numeric text makes Gson throw
 * instead of leaving null.
 */
data class CFAwinProduct(
    @SerializedName("aw_deep_link")
    var awDeepLink: String? = null,
    @SerializedName("aw_image_url")
    var awImageUrl: String? = null,
    @SerializedName("aw_product_id")
    var awProductId: String? = null,
    @SerializedName("category_id")
    var categoryId: String? = null,
    @SerializedName("category_name")
    var categoryName: String? = null,
    @SerializedName("currency")
    var currency: String? = null,
    @SerializedName("data_feed_id")
    var dataFeedId: String? = null,
    @SerializedName("delivery_cost")
    var deliveryCost: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("display_price")
    var displayPrice: String? = null,
    @SerializedName("language")
    var language: String? = null,
    @SerializedName("last_updated")
    var lastUpdated: String? = null,
    @SerializedName("merchant_category")
    var merchantCategory: String? = null,
    @SerializedName("merchant_deep_link")
    var merchantDeepLink: String? = null,
    @SerializedName("merchant_id")
    var merchantId: String? = null,
    @SerializedName("merchant_image_url")
    var merchantImageUrl: String? = null,
    @SerializedName("merchant_name")
    var merchantName: String? = null,
    @SerializedName("merchant_product_id")
    var merchantProductId: String? = null,
    @SerializedName("product_name")
    var productName: String? = null,
    @SerializedName("search_price")
    var searchPrice: Float? = null,
    @SerializedName("store_price")
    var storePrice: String? = null
)
