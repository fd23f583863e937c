/*
 * Gson-mapped partner banner for the daily mission: an enabled flag plus optional title, image and
 * link.
 */
package br.com.bellalio.clarofree.core.model.daily.mission

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

data class CFDailyMissionPartnerBannerConfig(
    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("title")
    val title: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("link")
    val link: String?) {

    @Keep
    constructor() : this(false, null, null, null)
}
