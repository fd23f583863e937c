/*
 * Screen calls the questions presenter makes: question text, its answers, page dots, the finish
 * button, and closing.
 */
package br.com.bellalio.clarofree.modules.questions

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.question.CFQuestionAnswer

/**
 * Calls the questions presenter makes on its screen.
 */
interface CFQuestionsView : DialogHost {
    fun showFinishButton()
    fun showQuestion(question: String)
    fun close()
    fun showPageIndicators(selectedIndex: Int, count: Int)
    fun showAnswers(answers: List<CFQuestionAnswer>)
}
