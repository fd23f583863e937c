/*
 * Main tab constants, which Gson maps from the JSON strings HOME, HUB and PROFILE.
 */
package br.com.bellalio.clarofree.core.model.home

import com.google.gson.annotations.SerializedName

enum class CFMainTabType {
    @SerializedName("HOME")
    HOME,

    @SerializedName("HUB")
    HUB,

    @SerializedName("PROFILE")
    PROFILE
}
