package br.com.bellalio.clarofree.modules.questions

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.question.CFQuestion

/**
 * Presenter side of the questions screen; bind hands the view to attachView.
 */
interface CFQuestionsPresenterContract : LifecycleComponent<CFQuestionsView> {
    fun start(questions: List<CFQuestion>)
    fun onNextQuestion(questions: List<CFQuestion>)
    fun sendAnswers(answerIds: List<Int>)
    fun onPause()
    fun attachView(view: CFQuestionsView)
    override fun bind(model: CFQuestionsView?) { model?.let { attachView(it) } }
    override fun unbind() = onPause()
}
