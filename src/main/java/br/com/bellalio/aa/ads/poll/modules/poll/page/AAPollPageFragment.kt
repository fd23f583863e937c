/*
 * Shows a single poll question as a fragment hosted by AAPollActivity, building radio buttons,
 * check boxes, a text field or a date field from the question type. onViewCreated builds the input
 * views first, then fills the answers map with one unselected entry per option (or one "text"
 * entry), then sets the initial button state. User input only changes entries in that map and
 * recomputes whether the right button is enabled. Pressing it asks the activity to move on and
 * then sends every answer in the map through AAPollEventsCallbackHelper.
 */
package br.com.bellalio.aa.ads.poll.modules.poll.page

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment

import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswer
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestion
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionFieldType
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionType
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.aa.ads.poll.util.AAPollEventsCallbackHelper
import br.com.bellalio.aa.ads.poll.util.CpfValidator
import br.com.bellalio.aa.ads.poll.util.DateHelper
import br.com.bellalio.aa.ads.poll.util.KeyboardUtils
import br.com.bellalio.aa.ads.poll.util.MaskFormatter
import br.com.bellalio.aa.ads.poll.util.NumberFormatter
import br.com.bellalio.aa.ads.poll.util.PhoneUtils

import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText

import java.util.Calendar
import java.util.Locale

import res.R

/** fragment that shows a ad poll for user to select an option **/
internal class AAPollPageFragment(
    private val question: AAQuestion,
    private val position: Int, // position number of quection
    private val requestId: String,
    private val campaignId: String,
    private val adId: String?,
    private val mediaId: String,
    private val zoneId: String,
    private val allowMultipleAnswers: Boolean?
) : Fragment(R.layout.a_a_a_fragment_poll_page) {

    /**
     * Casts the host on first use, so this fragment must be shown inside AAPollActivity or the
     * cast throws.
     */
    private val pollActivity by lazy { getActivity() as AAPollActivity }

    /**
     * These lookups call requireView, so they may only be touched once the view exists, from
     * onViewCreated onwards.
     */
    private val answersContainer by lazy { requireView().findViewById<LinearLayoutCompat>(R.id.answers_container) }

    private val label by lazy { requireView().findViewById<TextView>(R.id.label) }

    private val leftButton by lazy { requireView().findViewById<Button>(R.id.left_button) }

    private val rightButton by lazy { requireView().findViewById<Button>(R.id.right_button) }

    /**
     * Keyed by option uuid for RADIO and CHECK questions, or by the single key "text" for TEXT and
     * DATE questions; listeners mutate the entries in place and submitAnswers sends all values.
     */
    private val answers = HashMap<String, AAPollAnswer>()

    /**
     * Remembers the radio option currently flagged as selected, so its flag can be cleared when
     * another option is checked.
     */
    private var selectedOptionUuid: String? = null

    /**
     * Set only for TEXT and DATE questions; for the other types it stays null and every
     * textField?. call does nothing.
     */
    private var textField: EditText? = null

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        KeyboardUtils.hide(answersContainer, imm)
    }

    // build all answers with default values
    private fun buildAnswers() {
        // Options with a null uuid get no entry, and a null adId is stored as the string "null".
        // Any other question type has nothing to answer and asks the activity to skip this page
        // straight away.
        when (question.questionType) {
            AAQuestionType.RADIO, AAQuestionType.CHECK -> question.options?.forEach { option ->
                option?.uuid?.let { optionUuid ->
                    answers[optionUuid] = AAPollAnswer(
                        campaignId = campaignId,
                        adId = adId ?: "null",
                        mediaId = mediaId,
                        zoneId = zoneId,
                        requestId = requestId,
                        quizTitle = question.title,
                        quizUuid = question.uuid,
                        answer = "",
                        quizType = question.questionType,
                        questionOptionSelected = false,
                        questionOptionUuid = optionUuid,
                        questionOptionIsAnswer = option.isAnswer,
                        questionOptionDescription = option.description
                    )
                }
            }

            AAQuestionType.TEXT, AAQuestionType.DATE -> answers["text"] = AAPollAnswer(
                campaignId = campaignId,
                adId = adId ?: "null",
                mediaId = mediaId,
                zoneId = zoneId,
                requestId = requestId,
                quizTitle = question.title,
                quizUuid = question.uuid,
                answer = "",
                quizType = question.questionType,
                quizFieldType = question.questionFieldType // only for text and date type
            )
            else -> pollActivity.nextPage(false, position)
        }
    }

    /**
     * The activity is told to move on before the answers are sent, and the answers are sent
     * whatever value is passed.
     */
    private fun submitAnswers() {
        var answerSelected = false

        // update answer if question type is text or date
        if (question.questionType == AAQuestionType.TEXT || question.questionType == AAQuestionType.DATE) {
            answers["text"]?.answer = textField?.text.toString()
        } else {
            // Example: a CHECK question with allowMultipleAnswers true, where the user ticked an
            // option whose isAnswer is false, gives true. TEXT and DATE questions always pass
            // false.
            answerSelected = allowMultipleAnswers == true &&
                    answers.values.isNotEmpty() &&
                    answers.values.any { !it.questionOptionIsAnswer && it.questionOptionSelected }
        }

        pollActivity.nextPage(answerSelected, position)

        AAPollEventsCallbackHelper(requireContext()).sendPollAnswers(
            campaignId = campaignId,
            adId = adId,
            requestId = requestId,
            mediaId = mediaId,
            answers = answers.values.toList()
        )
    }

    private fun attachTextWatcher() = textField?.addTextChangedListener(object :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Keeps the stored answer in step with every edit, including text set by the date and time
        // pickers or cleared on cancel.
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            answers["text"]?.answer = text.toString()

            updateRightButton(isValidInput(textField, text, count))
        }

        override fun afterTextChanged(s: Editable) {}
    })

    //region date field
    private fun showDatePicker() {
        // The picker opens on today's date.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
            requireContext(),
            { _, yearSelected, monthOfYear, dayOfMonth ->
                val format = question.dateFormat?.takeIf { it.isNotEmpty() }?.lowercase(Locale.getDefault())  ?: "dd/MM/yyyy".lowercase(Locale.getDefault())
                val date = format
                    .replace("dd", NumberFormatter.format(dayOfMonth))
                    .replace("mm", NumberFormatter.format(monthOfYear + 1)) // + 1 because Calendar.getInstance().get(Calendar.MONTH) is 0-based [0-11]
                    .replace("yyyy", yearSelected.toString())

                textField?.setText(date)
                textField?.clearFocus()

                // When hours are accepted, the button state is left to the time picker, so a date
                // alone does not enable it.
                if (question.acceptHour) showTimePicker()
                else updateRightButton(true)
            }, year, month, day
        )

        // Clearing the field fires the watcher with blank text, so the stored answer becomes empty
        // and a required question disables the button again.
        datePicker.setOnCancelListener {
            textField?.setText(null)
            textField?.clearFocus()
        }

        // A lower bound is applied only when its type string is non-empty and DateHelper manages
        // to parse dateMin; otherwise the picker has no minimum.
        question.dateMinType?.takeIf { it.isNotEmpty() }?.let {
            DateHelper.parseDate(question.getDateType(it), question.dateMin)
                ?.let { date -> datePicker.datePicker.minDate = date.time }
        }

        question.dateMaxType?.takeIf { it.isNotEmpty() }?.let {
            DateHelper.parseDate(question.getDateType(it), question.dateMax)
                ?.let { date -> datePicker.datePicker.maxDate = date.time }
        }

        datePicker.show()
    }

    private fun showTimePicker() {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        val timePicker = TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minuteStr ->
                val timeSelected = "${NumberFormatter.format(hourOfDay)}:${NumberFormatter.format(minuteStr)}"

                // Appends a space and the time to the date already in the field, giving text
                // shaped like "<date> HH:MM".
                textField?.setText("${textField?.text} $timeSelected")
                textField?.clearFocus()

                updateRightButton(true)
            }, hour, minute, DateFormat.is24HourFormat(requireActivity())
        )

        // Cancelling here clears the whole field, date included, so the user has to pick the date
        // again.
        timePicker.setOnCancelListener {
            textField?.setText(null)
            textField?.clearFocus()
        }

        timePicker.show()
    }
    //endregion

    //region UI
    private fun updateRightButton(validInput: Boolean) {
        // Optional questions rely only on validInput. Required ones also need content: a required
        // RADIO with nothing checked stays disabled even when validInput is true, and unlisted
        // types need nothing more.
        rightButton.isEnabled = if (!question.required) validInput else validInput && when (question.questionType) {
            AAQuestionType.TEXT, AAQuestionType.DATE -> answers.values.any { !it.answer.isNullOrEmpty() }
            AAQuestionType.RADIO, AAQuestionType.CHECK -> answers.values.any { it.questionOptionSelected }
            else -> true
        }
    }

    private fun isValidInput(container: EditText?, text: CharSequence, count: Int): Boolean {
        // Blank text counts as valid, so clearing an optional field never blocks the button;
        // emptiness of required fields is checked in updateRightButton.
        if (text.isBlank()) return true

        return when (question.questionFieldType) {
            AAQuestionFieldType.TEXT ->
                (!question.validateMin || text.length >= question.min!!) && (!question.validateMax || text.length <= question.max!!)

            AAQuestionFieldType.CPF -> {
                val mask = "###.###.###-##"
                // The mask is applied to the field itself, while the check uses the text received
                // by this call.
                MaskFormatter.apply(mask, container, count)
                CpfValidator.isValid(text.toString())
            }

            AAQuestionFieldType.PHONE -> {
                val mask = "## #####-####"
                MaskFormatter.apply(mask, container, count)
                // The mask holds exactly 11 digit slots, and only a number with exactly 11 digits
                // counts as valid.
                PhoneUtils.digitsOnly(text.toString()).length == 11
            }

            else -> true
        }
    }

    override fun onResume() {
        super.onResume()

        // DATE fields took focus when they were built, and every type but TEXT has the keyboard
        // hidden here.
        if (question.questionType == AAQuestionType.TEXT) {
            textField?.requestFocus()
        } else {
            hideKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // build UI components
        when (question.questionType) {
            AAQuestionType.RADIO -> addRadioButtons()
            AAQuestionType.CHECK -> addCheckBoxes()
            AAQuestionType.TEXT -> addEditTextField()
            AAQuestionType.DATE -> addTextField()
            else -> {}
        }
        // Views are built before buildAnswers runs, which is harmless because their listeners fire
        // only on user input, after the map is filled.
        label.text = question.title

        leftButton.setOnClickListener { pollActivity.previousPage() }

        // After submitting, the back button is recomputed because the activity's position may have
        // changed.
        rightButton.setOnClickListener {
            submitAnswers()
            textField?.clearFocus()
            leftButton.visibility = if (pollActivity.canGoBack()) View.VISIBLE else View.GONE
        }

        // prefill
        buildAnswers()

        // At the start nothing is selected or typed, so required questions begin with the button
        // disabled and optional ones begin with it enabled.
        updateRightButton(true)
        leftButton.visibility = if (pollActivity.canGoBack()) View.VISIBLE else View.GONE

    }

    private fun addEditTextField() {
        val answerContainer = LayoutInflater.from(requireContext())
            .inflate(R.layout.a_a_a_poll_page_answer_text_field, answersContainer, false) as androidx.appcompat.widget.LinearLayoutCompat
        // The watcher is attached before the input type is set, so it is already in place for any
        // later edits.
        textField = answerContainer.findViewById<EditText>(R.id.edit_text)
        attachTextWatcher()

        textField?.apply {
            when (question.questionFieldType) {
                AAQuestionFieldType.TEXT -> setInputType(InputType.TYPE_CLASS_TEXT)
                // CPF and phone fields get a numeric keyboard; the masks add their separators.
                AAQuestionFieldType.CPF, AAQuestionFieldType.PHONE -> setInputType(InputType.TYPE_CLASS_NUMBER)
                else -> {}
            }

            // Done acts like the right button only when it is enabled; the action is always
            // reported as handled.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && rightButton.isEnabled) {
                    rightButton.performClick()
                }
                true
            }
        }

        answersContainer.addView(answerContainer)
    }

    /**
     * Inflated without attaching, so each button can be added to the RadioGroup instead.
     */
    private fun addRadioButtons() {
        val radioGroup = RadioGroup(requireContext())

        question.options?.forEach { option ->
            val answerButton = LayoutInflater.from(requireContext())
                .inflate(R.layout.a_a_a_poll_page_answer_material_radio_button, answersContainer, false) as? MaterialRadioButton

            // RadioGroup reports selections by view id, so each button needs a unique id, and the
            // tag carries the option uuid used to find its answer.
            answerButton?.id = View.generateViewId()
            answerButton?.tag = option?.uuid
            answerButton?.text = option?.description

            radioGroup.addView(answerButton)

            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                (radioGroup.findViewById<RadioButton>(checkedId).tag as? String)?.also { questionOptionUuid ->
                    selectedOptionUuid?.also { optionUuid ->
                        // disable previous option
                        answers[optionUuid]?.questionOptionSelected = false
                        // Clearing the previous flag first keeps at most one RADIO answer marked
                        // as selected.
                        selectedOptionUuid = null
                    }
                    // enable selected option
                    answers[questionOptionUuid]?.questionOptionSelected = true
                    selectedOptionUuid = questionOptionUuid
                }

                updateRightButton(true)
            }
        }

        answersContainer.addView(radioGroup)
    }

    /**
     * Check boxes have no group, so each one toggles only its own answer flag and several can be
     * selected at once.
     */
    private fun addCheckBoxes() {
        val answerContainer = LinearLayout(requireContext())
        answerContainer.orientation = LinearLayout.VERTICAL

        question.options?.forEach { option ->
            val checkbox = LayoutInflater.from(requireContext())
                .inflate(R.layout.a_a_a_poll_page_answer_material_check_box, answersContainer, false) as MaterialCheckBox
            checkbox.id = View.generateViewId()
            checkbox.text = option?.description
            checkbox.tag = option?.uuid

            checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                (buttonView.tag as? String)?.let { optionUuid -> answers[optionUuid] }?.questionOptionSelected = isChecked
                updateRightButton(true)
            }

            answerContainer.addView(checkbox)
        }

        answersContainer.addView(answerContainer)
    }

    /**
     * The cast is nullable, so a layout with a different root leaves textField null and nothing
     * gets added.
     */
    private fun addTextField() {
        val answerContainer = LayoutInflater.from(requireContext())
            .inflate(R.layout.a_a_a_poll_page_answer_material_text_field_edit_text, answersContainer, false) as? LinearLayout

        // field
        textField = answerContainer?.findViewById<TextInputEditText>(R.id.date_edit_text)
        attachTextWatcher()
        textField?.apply {
            // Clicking the field opens the date picker, and the watcher attached above picks up
            // the text the pickers set.
            setOnClickListener { showDatePicker() }
            requestFocus()
        }

        answersContainer.addView(answerContainer)
    }
    //endregion
}
