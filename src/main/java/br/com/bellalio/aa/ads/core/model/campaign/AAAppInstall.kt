/*
 * App-install ad data read by Gson: partner, title and link are non-null types, while description
 * and thumbnail may be absent.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AAAppInstall (
    @SerializedName("partner")
    val partner: AAAppInstallPartner,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String?,

    @SerializedName("link")
    val link: String,

    @SerializedName("thumbnail")
    val thumbnail: String?) : Serializable
