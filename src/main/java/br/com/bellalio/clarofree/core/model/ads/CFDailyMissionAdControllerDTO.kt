/*
 * Holds an ad setting that Gson fills from the JSON keys enabled, adUnitId and type; callers read
 * type through a property that is never null.
 */
package br.com.bellalio.clarofree.core.model.ads

import com.google.gson.annotations.SerializedName

data class CFDailyMissionAdControllerDTO(
    @SerializedName("enabled")
    var enabled: Boolean = false,
    @SerializedName("adUnitId")
    var adUnitId: String? = null,
    @SerializedName("type")
    private var mType: Type? = null
) {
    // Falls back to SMALL when no type was deserialized
    var type: Type
        get() = mType ?: Type.SMALL
        set(value) {
            mType = value
        }

    enum class Type {
        SMALL,
        MEDIUM
    }
}
