/*
 * Serializable header holding a single non-null image string under the "image" key.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AALayoutHeader(@SerializedName("image") val image: String): Serializable
