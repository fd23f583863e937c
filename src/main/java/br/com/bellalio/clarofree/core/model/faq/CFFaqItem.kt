/*
 * One FAQ entry whose question and answer strings Gson reads from matching JSON keys.
 */
package br.com.bellalio.clarofree.core.model.faq

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CFFaqItem(
    @SerializedName("question") val question: String,
    @SerializedName("answer") val answer: String
) : Serializable
