package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Content of an [AAMedia]
 */
data class AAContent(
        @SerializedName("url") val url: String? = null,
        @SerializedName("dataSearch") val dataSearch: AADataSearch? = null,
        @SerializedName("appInstall") val appInstall: AAAppInstall?
) : Serializable
