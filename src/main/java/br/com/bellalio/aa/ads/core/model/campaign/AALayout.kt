/*
 * Serializable visual settings read by Gson: an icon, primary and secondary colours, primary
 * information, a title and an optional header. Every field is nullable and defaults to null, so
 * partial JSON still builds.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AALayout(
        @SerializedName("icon") val icon: String? = null,
        @SerializedName("primaryColor") val primaryColor: String? = null,
        @SerializedName("primaryInformation") val primaryInformation: String? = null,
        @SerializedName("secondaryColor") val secondaryColor: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("header") val header: AALayoutHeader? = null) : Serializable
