/*
 * Gson-mapped ad models under one sealed interface, so callers can branch exhaustively on either a
 * sized native ad or a banner with a link and an image.
 */
package br.com.bellalio.clarofree.core.model.bet

import com.google.gson.annotations.SerializedName

sealed interface CFBetAd {
    data class NativeAd(
        @SerializedName("id") val id: String,
        @SerializedName("type") private val mType: Type?,
    ) : CFBetAd {

        /**
         * Gson leaves the field null when the "type" key is missing or holds a name outside the
         * enum, so the size falls back to SMALL.
         */
        val type get() = mType ?: Type.SMALL

        enum class Type {
            @SerializedName("MEDIUM")
            MEDIUM,

            @SerializedName("SMALL")
            SMALL,
        }
    }

    data class Banner(
        @SerializedName("id") val id: String,
        @SerializedName("link") val link: String,
        @SerializedName("image") val image: String,
    ) : CFBetAd
}
