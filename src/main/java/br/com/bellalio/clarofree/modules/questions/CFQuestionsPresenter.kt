package br.com.bellalio.clarofree.modules.questions

import br.com.bellalio.clarofree.core.model.question.CFQuestion
import br.com.bellalio.clarofree.core.model.question.CFQuestionAnswerOption
import br.com.bellalio.clarofree.core.model.question.CFQuestionAnswerRequest
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import api.ConsentService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drives the question flow while the view only renders; currentIndex tracks the shown question,
 * starts at 0 and only moves forward.
 */
class CFQuestionsPresenter(
    private var view: CFQuestionsView?,
    private val contextProvider: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val service: ConsentService
) : CFQuestionsPresenterContract {

    //index of questions
    private var currentIndex = 0

    /**
     * Show the finish button if it's the last question
     */
    private fun showFinishIfLast(questions: List<CFQuestion>) {

        //show finish button if it's the last question
        if (currentIndex + 1 == questions.size) {
            // With 3 questions this fires when currentIndex is 2; a single question shows the
            // finish button at once.
            view?.showFinishButton()
        }
    }

    override fun onPause() {

    }

    override fun start(questions: List<CFQuestion>) {

        //shows the first question
        view?.showQuestion(questions[currentIndex].value)
        view?.showAnswers(questions[currentIndex].options)

        showFinishIfLast(questions)

        //shows page indicators when there is more than one question to show
        if (questions.size > 1) {
            // A single question gets no indicators.
            view?.showPageIndicators(currentIndex, questions.size)
        }
    }

    /**
     * Send all the answers collected so far to the server
     * @param answerIds list of answers ids
     */
    override fun sendAnswers(answerIds: List<Int>) {
        // With no answers nothing is sent and the screen simply closes.
        if(answerIds.isNotEmpty()) {

            val answers = ArrayList<CFQuestionAnswerOption>()
            answerIds.forEach { answerId ->
                answers.add(CFQuestionAnswerOption(answerId.toInt()))
            }

            val request = CFQuestionAnswerRequest(answers)

            // The request is launched without waiting: the view closes right away, and the result
            // or a failure is not reported back.
            CoroutineScope(contextProvider.mainContext).launch {
                service.postAnswers(request)
            }

            view?.close()
        } else {
            view?.close()
        }
    }

    override fun attachView(view: CFQuestionsView) {
        this.view = view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNextQuestion(questions: List<CFQuestion>) {

        // The index advances before it is read, so callers must not call this on the last question
        // or it runs past the list.
        currentIndex++

        //shows the next question
        view?.showQuestion(questions[currentIndex].value)
        view?.showAnswers(questions[currentIndex].options)

        //show finish button if it's the last question
        showFinishIfLast(questions)

        //shows page indicators when there is more than one question to show
        if (questions.size > 1) {
            view?.showPageIndicators(currentIndex, questions.size)
        }
    }
}
