/*
 * Gson model of one app banner with nullable type, link and image. Wrapper reads the "banners"
 * array, which may also be null.
 */
package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName

data class CFProfileAppBanner(
    @SerializedName("type")
    val type: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("image")
    val image: String?,
) {
    data class Wrapper(
        @SerializedName("banners")
        val banners: List<CFProfileAppBanner>?,
    )
}
