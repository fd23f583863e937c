/*
 * Carries the chosen options for an answer, each as a CFQuestionAnswerOption.
 */
package br.com.bellalio.clarofree.core.model.question

import java.io.Serializable

data class CFQuestionAnswerRequest(
    val options: List<CFQuestionAnswerOption>
) : Serializable
