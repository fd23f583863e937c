/*
 * Shows a question's answers as single-choice rows and tracks which one is chosen. Binding a row
 * sets its text, and sets its check mark from selectedPosition. A click moves the selection,
 * redraws the old and new rows, and reports the new answer to the listener. getSelectedAnswer
 * reads the same position.
 */
package br.com.bellalio.clarofree.modules.questions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.core.model.question.CFQuestionAnswer

/**
 * The answers of one question, one of which can be selected at a time.
 */
class CFQuestionsAdapter(
    private val answers: List<CFQuestionAnswer>,
    private val listener: OnAnswerSelectedListener
) : RecyclerView.Adapter<CFQuestionsAdapter.AnswerHolder>() {

    /**
     * Starts as NO_POSITION (-1), so until the first click no row is checked and getSelectedAnswer
     * gets null from getOrNull.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun getSelectedAnswer(): CFQuestionAnswer? = answers.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AnswerHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        holder.text.text = answers[position].value
        holder.text.isChecked = position == selectedPosition
        holder.text.setOnClickListener {
            val previous = selectedPosition
            // The position is read from the holder when the click happens, not captured at bind
            // time, because a captured position can be out of date after the list changes.
            selectedPosition = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            listener.onAnswerSelected(answers[selectedPosition])
        }
    }

    override fun getItemCount() = answers.size

    class AnswerHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    interface OnAnswerSelectedListener {
        fun onAnswerSelected(item: CFQuestionAnswer)
    }
}
