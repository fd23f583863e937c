/*
 * Lists a poll's results as one header row followed by one row per question, each marked correct
 * or incorrect in a matching color. Position 0 is the header and position n shows
 * `questions[n-1]`, so an empty list still shows the header.
 */
package ui.pollranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resourceids.StringResourceIds
import app.resourceids.ValueResourceIds
import app.viewbinding.DividerRowBinding
import app.viewbinding.TwoTextBinding
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswerResult

internal class PollRankingAdapter(
    private val headerTitle: String?,
    private val headerDescription: String?,
    private val questions: List<AAPollAnswerResult.Question>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER: Int = 0
        private const val TYPE_QUESTION: Int = 1
    }

    override fun getItemCount(): Int {
        return questions.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_QUESTION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows get their text once, in their constructor, so binding skips them.
        if (holder !is QuestionViewHolder) return

        val item: AAPollAnswerResult.Question = questions[position - 1]
        val context: Context = holder.itemView.context
        val selectedOption = item.options?.find { it.questionOptionSelected }
        // Wrong if any correct option was left unselected. When `options` is null,
        // `selectedOption` is null as well, so the fallback gives false and the row shows as
        // correct.
        val anyError = item.options?.any { it.isAnswer && !it.questionOptionSelected }
            ?: (selectedOption != null && !selectedOption.isAnswer)

        // The adapter position doubles as the 1-based question number.
        holder.binding.titleText.text = context.getString(app.resourceids.StringResourceIds.questionNumber, position)
        // Share of users who chose the selected option, e.g. 0.375 becomes 37; 0 when nothing is
        // selected.
        holder.binding.subtitleText.text = context.getString(
            app.resourceids.StringResourceIds.usersPercentage,
            selectedOption?.let { (it.totalUsersSelectedPercent * 100).toInt() } ?: 0,
        )

        // With 3 questions, positions 1 and 2 show the divider and position 3 hides it.
        val bottomLine: Boolean = position < questions.size
        // `INVISIBLE` rather than `GONE` keeps every row the same height.
        holder.binding.artemisAdsPollRankingQuestionDivider.visibility = if (bottomLine) View.VISIBLE else View.INVISIBLE

        if (anyError) {
            val red: Int = ContextCompat.getColor(context, ValueResourceIds.secondId)
            holder.binding.valueText.setText(app.resourceids.StringResourceIds.answerIncorrect)
            holder.binding.valueText.setTextColor(red)
            holder.binding.titleText.setTextColor(red)
        } else {
            val green: Int = ContextCompat.getColor(context, ValueResourceIds.firstId)
            holder.binding.valueText.setText(app.resourceids.StringResourceIds.answerCorrect)
            holder.binding.valueText.setTextColor(green)
            holder.binding.titleText.setTextColor(green)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Any view type other than the two constants throws.
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(TwoTextBinding.inflate(inflater, parent, false), headerTitle, headerDescription)
            TYPE_QUESTION -> QuestionViewHolder(DividerRowBinding.inflate(inflater, parent, false))
            else -> error("Invalid view type #$viewType")
        }
    }

    private class QuestionViewHolder(
        val binding: DividerRowBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each header text view is hidden when its text is null or empty.
     */
    private class HeaderViewHolder(
        binding: TwoTextBinding,
        title: String?,
        description: String?,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.artemisAdsPollRankingHeaderTitle.text = title
            binding.artemisAdsPollRankingHeaderDescription.text = description
            if (title.isNullOrEmpty()) binding.artemisAdsPollRankingHeaderTitle.visibility = View.GONE
            if (description.isNullOrEmpty()) binding.artemisAdsPollRankingHeaderDescription.visibility = View.GONE
        }
    }
}
