/*
 * Open, mutable error model whose Gson-mapped description and cause are nullable and default to
 * null.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AAError(
        @SerializedName("description") var description: String? = null,
        @SerializedName("cause") var cause: String? = null
) : Serializable
