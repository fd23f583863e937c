/*
 * One answer choice with its id, type, text and string timestamps.
 */
package br.com.bellalio.clarofree.core.model.question

import java.io.Serializable

data class CFQuestionAnswer(
    val createDate: String,
    val id: Int,
    val type: String,
    val updateDate: String,
    val value: String
) : Serializable
