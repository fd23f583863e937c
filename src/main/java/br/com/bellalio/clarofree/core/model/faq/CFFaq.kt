/*
 * Serializable holder for a Gson-mapped list of FAQ items, null when absent.
 */
package br.com.bellalio.clarofree.core.model.faq

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CFFaq(
    @SerializedName("questions") val questions: List<CFFaqItem>? = null
) : Serializable
