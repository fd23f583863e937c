package br.com.bellalio.clarofree.modules.terms.accept

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.question.CFQuestionAgg

/**
 * Calls the terms presenter makes on its screen.
 */
interface CFAcceptTermsView : DialogHost {
    fun setLinkedText(text: String, linkText: String)
    fun showNegativeDialog()
    fun openQuestions(questions: CFQuestionAgg)
    fun close()
    fun showContent()
}
