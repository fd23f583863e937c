package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

/**
 * Result of playing a media, serialized by its code
 */
enum class AAMediaPlayResult(val resultCode: Int) {
    /**
     * Gson reads and writes the quoted code, not the constant name; keep each annotation equal to
     * its resultCode.
     */
    @SerializedName("11")
    REWARDED(11),

    @SerializedName("12")
    REWARDED_REDIRECTED(12),

    /**
     * Watched an entire media
     */
    @SerializedName("13")
    MEDIA_WATCHED(13),

    @SerializedName("20")
    SKIPPED(20),

    @SerializedName("21")
    ERROR(21),

    @SerializedName("22")
    CONNECTION_ERROR(22),

    @SerializedName("23")
    NO_FILL(23),

    @SerializedName("24")
    CANCELED(24),

    @SerializedName("25")
    POLL_WRONG_ANSWER(25)
}
