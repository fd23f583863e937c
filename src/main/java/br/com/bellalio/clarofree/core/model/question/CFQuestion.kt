/*
 * Holds one question's text, id, string timestamps and its answer choices.
 */
package br.com.bellalio.clarofree.core.model.question

import java.io.Serializable

data class CFQuestion(
    val createDate: String,
    val id: Int,
    val options: List<CFQuestionAnswer>,
    val updateDate: String,
    val value: String
) : Serializable
