/*
 * Wraps a single chosen option id so that it is serializable.
 */
package br.com.bellalio.clarofree.core.model.question

import java.io.Serializable

data class CFQuestionAnswerOption(
    val optionId: Int
) : Serializable
