/*
 * Partner of an app-install ad, with a non-null id and name read by Gson from matching JSON keys.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AAAppInstallPartner (
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String
    ) : Serializable
