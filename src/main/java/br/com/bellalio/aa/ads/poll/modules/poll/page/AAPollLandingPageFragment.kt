/*
 * Shows one poll page. When the view is created, it builds a view for each question through
 * AAPollQuestionViewFactory, chosen by question type. Each edit writes into the host
 * AAPollActivity's shared answers map: text and date answers go under the question uuid, and
 * option selections under "uuid-option" keys. After every edit and on resume,
 * PollAnswerUtils.collectAnswers over this page's questions decides whether the activity's Next
 * button is enabled. Questions come from the constructor, or from the arguments bundle when the
 * fragment is recreated through the no-arg constructor.
 */
package br.com.bellalio.aa.ads.poll.modules.poll.page

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import app.resourceids.LayoutIds
import app.resourceids.ViewIds
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestion
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionType
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.aa.ads.poll.util.AAPollQuestionViewFactory
import br.com.bellalio.aa.ads.poll.util.PollAnswerUtils

class AAPollLandingPageFragment() : Fragment(LayoutIds.fragment_poll_landing_page) {

    companion object {
        private const val EXTRA_QUESTIONS = "AA_POLL_EXTRA_QUESTIONS"
    }

    /**
     * Empty until the secondary constructor sets it or onCreate restores it; an empty list yields
     * no question views.
     */
    private var questions: List<AAQuestion> = listOf()

    /**
     * Assigned in onViewCreated, and the add*Question methods read it, so they must run after that
     * assignment.
     */
    private lateinit var mAnswersContainer: LinearLayoutCompat
    
    /**
     * The list is also put in arguments because the framework recreates fragments through the
     * no-arg constructor, and only the arguments bundle survives that.
     */
    constructor(questions: List<AAQuestion>) : this() {
        val args = Bundle()
        args.putSerializable(EXTRA_QUESTIONS, AAPollPage(questions))
        arguments = args

        this.questions = questions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty list here means the fragment was recreated, so the list is read back from
        // arguments; a missing or mistyped entry leaves it empty.
        if (this.questions.isEmpty()) {
            // API 33 and above use the typed lookup; older versions use the deprecated call with a
            // safe cast.
            val aaPollPage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(EXTRA_QUESTIONS, AAPollPage::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable(EXTRA_QUESTIONS) as? AAPollPage
            }
            aaPollPage?.let {
                this.questions = it.questions
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reflete o estado atual das respostas.
        requirePollActivity().setNextEnabled(
            PollAnswerUtils.collectAnswers(questions, requirePollActivity().answers),
        )
    }

    /**
     * showPlainSubmit is true only for the last question: with three questions, index 2 equals 3 -
     * 1, and submitting there calls the activity's clickNext. If the answers map has no entry for
     * the uuid, the write does nothing.
     */
    private fun addTextQuestion(question: AAQuestion) {
        AAPollQuestionViewFactory.createQuestionView(
            context = requireContext(),
            container = mAnswersContainer,
            question = question,
            answers = PollAnswerUtils.answersFor(requirePollActivity().answers, question),
            showPlainSubmit = questions.indexOf(question) == questions.size - 1,
            onAnswerChanged = { value ->
                requirePollActivity().answers[question.uuid]?.answer = value
                refreshPollState()
            },
            onSubmit = {
                requirePollActivity().clickNext()
            },
        )
    }

    private fun addRadioQuestion(question: AAQuestion) {
        AAPollQuestionViewFactory.createQuestionView(
            context = requireContext(),
            container = mAnswersContainer,
            question = question,
            answers = PollAnswerUtils.answersFor(requirePollActivity().answers, question),
            onOptionSelected = { option, previous ->
                previous?.let {
                    // Clears the previously chosen option before marking the new one, so one
                    // option stays selected; for uuid q1 and option b the key is q1-b.
                    requirePollActivity().answers["${question.uuid}-$it"]?.questionOptionSelected =
                        false
                }
                requirePollActivity().answers["${question.uuid}-$option"]?.questionOptionSelected =
                    true
                refreshPollState()
            },
        )
    }

    /**
     * Each toggle updates only its own option key and leaves the other selections as they are.
     */
    private fun addCheckboxQuestion(question: AAQuestion) {
        AAPollQuestionViewFactory.createQuestionView(
            context = requireContext(),
            container = mAnswersContainer,
            question = question,
            answers = PollAnswerUtils.answersFor(requirePollActivity().answers, question),
            onOptionToggled = { option, selected ->
                requirePollActivity().answers["${question.uuid}-$option"]?.questionOptionSelected =
                    selected
                refreshPollState()
            },
        )
    }

    private fun addDateQuestion(question: AAQuestion) {
        AAPollQuestionViewFactory.createQuestionView(
            context = requireContext(),
            container = mAnswersContainer,
            question = question,
            answers = PollAnswerUtils.answersFor(requirePollActivity().answers, question),
            onAnswerChanged = { value ->
                requirePollActivity().answers[question.uuid]?.answer = value
                refreshPollState()
            },
        )
    }

    /** Atualiza o estado do botão "Próximo" com base nas respostas atuais. */
    private fun refreshPollState() {
        requirePollActivity().setNextEnabled(
            PollAnswerUtils.collectAnswers(questions, requirePollActivity().answers),
        )
    }

    private fun addQuestionViews() {
        // Views follow list order; question types other than the four listed get no view.
        questions.forEach { question ->
            when (question.questionType) {
                AAQuestionType.TEXT -> addTextQuestion(question)
                AAQuestionType.RADIO -> addRadioQuestion(question)
                AAQuestionType.CHECK -> addCheckboxQuestion(question)
                AAQuestionType.DATE -> addDateQuestion(question)
                else -> null
            }
        }
    }

    private fun requirePollActivity(): AAPollActivity {
        // Throws if the fragment is detached or hosted by a different activity.
        return this.activity as AAPollActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAnswersContainer = requireView().findViewById<LinearLayoutCompat>(ViewIds.poll_landing_page_container)

        addQuestionViews()

        // Listener do botão: avança para a próxima página.
        requirePollActivity().setNextClickListener {
            requirePollActivity().goForward()
        }
    }
}
