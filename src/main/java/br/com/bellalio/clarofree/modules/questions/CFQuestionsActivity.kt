/*
 * Runs a questionnaire that shows one question at a time and collects one chosen answer id per
 * question. The question list arrives as an intent extra and is handed to the presenter. The
 * presenter keeps the current index and drives this view through showQuestion, showAnswers,
 * showPageIndicators and showFinishButton. Each Next click stores the selected id and asks the
 * presenter to advance. The Finish click stores the last id, after which the presenter posts all
 * the ids and closes the screen.
 */
package br.com.bellalio.clarofree.modules.questions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.question.CFQuestion
import br.com.bellalio.clarofree.core.model.question.CFQuestionAgg
import br.com.bellalio.clarofree.core.model.question.CFQuestionAnswer
import br.com.bellalio.clarofree.util.extensions.dpToPx
import app.binding.ActivityCfQuestionsBinding
import app.network.ApiClient

/**
 * Activity responsible for showing the questions to the user and collecting
 * his answer.
 * After collecting the answers it will send it to the server
 */
class CFQuestionsActivity : BaseDialogActivity<CFQuestionsPresenterContract>(),
    CFQuestionsView {

    private lateinit var binding: ActivityCfQuestionsBinding
    private lateinit var mQuestions: List<CFQuestion>
    private lateinit var mAdapter: CFQuestionsAdapter

    /**
     * Holds the answer ids in question order, one per Next or Finish click, so position i holds
     * the answer to question i.
     */
    private val selectedAnswerIds = ArrayList<Int>()

    companion object {
        private const val EXTRA_QUESTIONS = "EXTRA_QUESTIONS"

        fun start(context: Context, questions: CFQuestionAgg) {
            val starter =
                Intent(context,
                    CFQuestionsActivity::class.java)

            starter.putExtra(EXTRA_QUESTIONS,
                questions)

            context.startActivity(starter)
        }
    }

    private fun onNextClick(view: View) {
        // Does nothing until an answer is selected. The id is stored before the presenter
        // advances, which keeps this list in step with the presenter's index.
        mAdapter.getSelectedAnswer()?.let { answer ->
            selectedAnswerIds.add(answer.id)
            presenter?.onNextQuestion(mQuestions)
        }
    }

    private fun onFinishClick(view: View) {

        // The last answer must be added first, because sendAnswers posts the whole list and then
        // closes the screen.
        mAdapter.getSelectedAnswer()?.let { answer ->
            selectedAnswerIds.add(answer.id)
            presenter?.sendAnswers(selectedAnswerIds)
        }
    }

    override fun showFinishButton() {
        binding.nextButton.text = getString(R.string.questions_finish_btn)
        // Swapping the listener makes the last click finish instead of calling onNextQuestion,
        // which would index past the end of the list.
        binding.nextButton.setOnClickListener { onFinishClick(it) }
    }

    override fun showQuestion(question: String) {
        binding.questionText.text = question
    }

    override fun close() {
        finish()
    }

    override fun showPageIndicators(
        selectedIndex: Int,
        count: Int
    ) {

        // Every dot is rebuilt on each call, and clearing first avoids stacking duplicates.
        binding.indicatorsContainer.removeAllViews()

        for (i in 0 until count) {
            val indicator = ImageView(context)
            if (i == selectedIndex) {
                indicator.setImageResource(R.drawable.question_page_indicator_selected)
            } else {
                indicator.setImageResource(R.drawable.question_page_indicator)
            }

            // For example, selectedIndex 1 and count 3 give three 8dp dots, where only the middle
            // one uses the selected drawable.
            val params = LinearLayout.LayoutParams(
                8f.dpToPx(context).toInt(),
                8f.dpToPx(context).toInt()
            )

            // Only the first dot has no left margin, so the 8dp gaps fall between dots.
            if (i != 0) {
                params.setMargins(8f.dpToPx(context).toInt(), 0, 0, 0)
            }

            indicator.layoutParams = params

            binding.indicatorsContainer.addView(indicator)
        }
    }

    override fun showAnswers(answers: List<CFQuestionAnswer>) {
        // Next stays disabled until the listener reports a selection for this question.
        binding.nextButton.isEnabled = false
        // A new adapter is built for each question, so the previous question's selection is not
        // carried over.
        mAdapter = CFQuestionsAdapter(answers,
            object : CFQuestionsAdapter.OnAnswerSelectedListener {
                override fun onAnswerSelected(item: CFQuestionAnswer) {
                    binding.nextButton.isEnabled = true
                }
            }
        )
        binding.recyclerView.adapter = mAdapter
    }

    /**
     * Back is swallowed, so the questionnaire ends only through Finish.
     */
    override fun onBackPressed() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ActivityCfQuestionsBinding.inflate(
                layoutInflater)


        val view = binding.root
        setContentView(view)

        setPresenter(
            CFQuestionsPresenter(
                this,
                service = ApiClient.getApiService(context)
            )
        )

        intent.extras?.let { extras ->
            mQuestions = extras.getSerializable(
                EXTRA_QUESTIONS) as List<CFQuestion>
        }

        presenter?.start(mQuestions)

        binding.nextButton.setOnClickListener { onNextClick(it) }
    }
}
