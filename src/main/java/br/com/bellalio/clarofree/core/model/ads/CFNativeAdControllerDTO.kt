/*
 * Holds Gson-mapped native ad settings that decide where ads go in a list. isEnabled gates
 * containsAdAt, where an explicit position set takes priority over the interval rule.
 */
package br.com.bellalio.clarofree.core.model.ads

import com.google.gson.annotations.SerializedName

data class CFNativeAdControllerDTO(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("type")
    private val mType: AdType? = null,
    @SerializedName("adUnitId")
    val adUnitId: String? = null,
    @SerializedName("adUnitIdOffline")
    val adUnitIdOffline: String? = null,
    @SerializedName("adInterval")
    val adInterval: Int? = null,
    @SerializedName("adPositions")
    val adPositions: Set<Int>? = null
) {

    enum class AdType {
        MEDIUM, SMALL;

        fun toNative() = when (this) {
            MEDIUM -> CFNativeAd.Type.MEDIUM
            SMALL -> CFNativeAd.Type.SMALL
        }
    }

    /**
     * Falls back to SMALL when the JSON omits type.
     */
    val type get() = mType ?: AdType.SMALL

    /**
     * Requires both the flag and a non-empty adUnitId.
     */
    fun isEnabled() = enabled && adUnitId.isNullOrEmpty().not()

    fun containsAdAt(position: Int): Boolean {
        if (isEnabled().not()) return false
        // A non-null position set decides alone, so adInterval is ignored even when present.
        adPositions?.let {
            return it.contains(position)
        }
        if (adInterval != null) {
            // With an interval of 5, positions 0, 5 and 10 match; an interval of 0 throws
            // ArithmeticException.
            return position % adInterval == 0
        }
        return false
    }

}
