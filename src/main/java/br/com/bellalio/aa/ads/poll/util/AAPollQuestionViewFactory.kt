/*
 * Builds an Android input view for one poll question and adds it to a container, choosing
 * text-field, radio-group, checkbox-group or date-field inflation from the question type. Each
 * builder inflates its layout detached, writes the title (with " *" when required), restores any
 * earlier answers and only then attaches listeners that report changes through the optional
 * callbacks. Date fields open a MaterialDatePicker on focus, bounded by the question's min/max
 * settings, and may chain a MaterialTimePicker that appends the time. Both pickers are shown
 * through the support fragment manager, so the Context passed in must be an AppCompatActivity.
 */
package br.com.bellalio.aa.ads.poll.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity as AABaseActivity
import br.com.bellalio.aa.ads.poll.util.MaskedTextWatcher.applyMask
import resourceids.StringIds
import app.viewbinding.CheckBoxBinding
import app.viewbinding.CompatLayoutBinding
import app.viewbinding.LinearTextInputBinding
import app.viewbinding.RadioButtonBinding
import app.viewbinding.RadioGroupBinding
import app.viewbinding.TextInputBinding
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswer
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestion
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionFieldType
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionType
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AAPollQuestionViewFactory {
    
    /**
     * Binds a question to a parent view
     */
    fun createQuestionView(
        context: Context,
        container: ViewGroup,
        question: AAQuestion,
        answers: List<AAPollAnswer>,
        showPlainSubmit: Boolean = false,
        onAnswerChanged: ((uuid: String) -> Unit)? = null,
        onSubmit: (() -> Unit)? = null,
        onOptionSelected: ((uuid: String, optionUuid: String?) -> Unit)? = null,
        onOptionToggled: ((optionUuid: String, checked: Boolean) -> Unit)? = null
    ) {
        // Only TEXT, RADIO, CHECK and DATE produce a view; any other type yields null and the
        // container is left unchanged. showPlainSubmit reaches the text field as its last-question
        // flag, which picks the Done or Next keyboard action.
        val view = when (question.questionType) {
            AAQuestionType.TEXT -> createTextField(question, container, answers, showPlainSubmit, onAnswerChanged, onSubmit)
            AAQuestionType.RADIO -> createRadioGroup(question, container, answers, onOptionSelected)
            AAQuestionType.CHECK -> createCheckboxGroup(question, container, answers, onOptionToggled)
            AAQuestionType.DATE -> createDateView(context, question, container, answers, onAnswerChanged)
            else -> null
        }
        if (view != null) {
            container.addView(view)
        }
    }

    /**
     * Creates a text input layout and its EditText based on the provided question data.
     */
    private fun createTextField(
        question: AAQuestion,
        parent: ViewGroup,
        existingAnswers: List<AAPollAnswer>,
        isLastQuestion: Boolean,
        onTextChanged: ((uuid: String) -> Unit)? = null,
        onDone: (() -> Unit)? = null
    ): ViewGroup {
        // Inflated with attachToRoot false, because createQuestionView adds the returned root to
        // the container itself.
        val binding = LinearTextInputBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        
        // Set title based on required flag
        binding.helperText.text = if (question.required) {
            "${question.title} *"
        } else {
            question.title
        }
        
        // Configure based on question field type
        val editText = binding.inputField
        val fieldType = question.questionFieldType
        
        // Set input type based on question field type
        editText.inputType = when (fieldType) {
            // CPF and CEP get the numeric keyboard, PHONE the phone pad, EMAIL a text keyboard
            // with the email variation; anything else is plain text.
            AAQuestionFieldType.CPF, AAQuestionFieldType.CEP -> android.text.InputType.TYPE_CLASS_NUMBER
            AAQuestionFieldType.PHONE -> android.text.InputType.TYPE_CLASS_PHONE
            AAQuestionFieldType.EMAIL -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> android.text.InputType.TYPE_CLASS_TEXT
        }
        
        // Set IME options: ACTION_DONE for last question, ACTION_NEXT for others
        editText.imeOptions = if (isLastQuestion) {
            // Done is the only action that triggers onDone in the editor listener below, so only
            // the last question can submit from the keyboard.
            EditorInfo.IME_ACTION_DONE
        } else {
            EditorInfo.IME_ACTION_NEXT
        }
        
        // Set max length based on field type or question validation
        val maxLength = when (fieldType) {
            // The masked types take their length from their validators or formatter; every other
            // type uses question.max only when validateMax is set, falling back to 500 when max is
            // null or validation is off.
            AAQuestionFieldType.CPF -> CpfValidator.cpfLength
            AAQuestionFieldType.CEP -> ZipCodeValidator.zipCodeLength()
            AAQuestionFieldType.PHONE -> PhoneFormatter.phoneLength
            else -> if (question.validateMax) question.max ?: 500 else 500
        }
        editText.setMaxLength(maxLength)

        // Set text with the first value of the list
        editText.setText(existingAnswers.firstOrNull()?.answer)
        if(question.validateMax) {
            binding.inputLayout.isHelperTextEnabled = true
            // Shows characters left at creation, e.g. max 100 with a 30-character saved answer
            // shows 70.
            binding.inputLayout.helperText = editText.context.getString(StringIds.remainingCharacters, maxLength - editText.length())
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                when(question.questionFieldType) {
                    AAQuestionFieldType.CPF -> {
                        // Each masked type passes its own pattern and the number of characters
                        // just inserted to applyMask on the same EditText.
                        applyMask("###.###.###-##", editText, count)
                    }

                    AAQuestionFieldType.PHONE -> {
                        applyMask("## #####-####", editText, count)
                    }
                    AAQuestionFieldType.CEP -> {
                        applyMask("#####-###", editText, count)
                    }
                    else -> {}
                }

                // The callback receives the field's whole current text as a string, not an
                // identifier.
                onTextChanged?.invoke(s.toString())
            }
            
            override fun afterTextChanged(s: Editable) {
                if(question.validateMax) {
                    // Recomputed after every edit from the final length, e.g. maxLength 500 with
                    // 12 characters gives 488.
                    binding.inputLayout.helperText = binding.root.context.getString(StringIds.remainingCharacters, maxLength - s.length)
                }
            }
        })
        
        // Notify onDone when the done action is triggered
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Call the onDone callback if provided
                onDone?.invoke()
                // Returning false in both branches leaves the action unconsumed, so the keyboard's
                // default handling still runs after onDone.
                false
            } else {
                false
            }
        }

        return binding.root
    }


    /**
     * Creates a radio button group with options from the question.
     */
    private fun createRadioGroup(
        question: AAQuestion,
        parent: ViewGroup,
        existingAnswers: List<AAPollAnswer>,
        onRadioChecked: ((uuid: String, optionUuid: String?) -> Unit)? = null
    ): ViewGroup {
        val binding = RadioGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        
        // Set title text
        binding.titleText.text = if (question.required) {
            "${question.title} *"
        } else {
            question.title
        }

        // The first stored answer marked as selected decides the preselected option; with none,
        // every button starts unchecked.
        val optionUuid: String? = existingAnswers.firstOrNull { it.questionOptionSelected }?.questionOptionUuid
        
        // Add radio buttons for each option
        question.options?.forEachIndexed { index, option ->
            val radioButton = RadioButtonBinding.inflate(LayoutInflater.from(binding.aaPollQuestionContainer.context), binding.aaPollQuestionContainer, false).root.apply {
                // A fresh id per button lets the RadioGroup report checkedId and find the button
                // again with findViewById.
                id = View.generateViewId()
                tag = option?.uuid
                text = option?.description
                // Checked state is set before the group listener exists, so restoring the saved
                // choice fires no callback.
                isChecked = optionUuid != null && option?.uuid == optionUuid
            }
            binding.aaPollQuestionContainer.addView(radioButton)
            // Only the first button loses its top margin; the others keep the margin from their
            // layout, and the params are set back so the change takes effect.
            if (index == 0) {
                val lp = radioButton.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = 0
                }
                radioButton.layoutParams = lp
            }
        }


        // The group's tag holds the uuid of the option selected through this listener; it starts
        // unset, so the first change reports null as the previous option.
        binding.aaPollQuestionContainer.setOnCheckedChangeListener { group, checkedId ->
            val rb = group.findViewById<View>(checkedId)
            val prev = group.tag as? String
            val sel = rb.tag as String
            group.tag = sel
            // Arguments are the newly selected option uuid and the previously recorded one,
            // letting the caller replace one selection with the other.
            onRadioChecked?.invoke(sel, prev)
        }


        
        return binding.root
    }
    
    /**
     * Creates a checkbox group with options from the question.
     */
    private fun createCheckboxGroup(
        question: AAQuestion,
        parent: ViewGroup,
        existingAnswers: List<AAPollAnswer>,
        onCheckboxChecked: ((optionUuid: String, checked: Boolean) -> Unit)? = null
    ): ViewGroup {
        val binding = CompatLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        
        // Set title text
        binding.titleText.text = if (question.required) {
            "${question.title} *"
        } else {
            question.title
        }
        
        // Add checkboxes for each option
        question.options?.forEach { option ->
            val checkbox = CheckBoxBinding.inflate(LayoutInflater.from(binding.aaPollQuestionContainer.context), binding.aaPollQuestionContainer, false).root.apply {
                id = View.generateViewId()
                text = option?.description
                tag = option?.uuid // Store option ID as tag
                
                // An option is checked only when a saved answer with the same option uuid is
                // marked selected; no matching answer means unchecked.
                isChecked = existingAnswers.find { it.questionOptionUuid == option?.uuid }?.questionOptionSelected ?: false
                
                // Report check changes
                setOnCheckedChangeListener { buttonView, isChecked ->
                    val optionId = buttonView.tag as? String
                    // Set after isChecked, so restoring state fires nothing; a null tag reaches
                    // the callback as the string "null" through toString on a nullable.
                    onCheckboxChecked?.invoke(optionId.toString(), isChecked)
                }
            }
            binding.aaPollQuestionContainer.addView(checkbox)
        }
        
        return binding.root
    }
    
    /**
     * Creates a date field with date picker dialog.
     */
    private fun createDateView(
        context: Context,
        question: AAQuestion,
        parent: ViewGroup,
        existingAnswers: List<AAPollAnswer>,
        onTextChanged: ((uuid: String) -> Unit)? = null
    ): ViewGroup {
        val binding = TextInputBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        
        // Set title text
        binding.labelText.text = if (question.required) {
            "${question.title} *"
        } else {
            question.title
        }
        
        // The date field reuses a text input but is filled by the pickers rather than by typing.
        val editText = binding.inputField
        
        // Set text with the first value of the list
        editText.setText(existingAnswers.firstOrNull()?.answer)
        // Attached after the saved value is restored, so it reports only later changes: picker
        // results, appended times and the clearing on cancel, which arrives as an empty string.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onTextChanged?.invoke(s.toString())
            }
            
            override fun afterTextChanged(s: Editable) {}
        })

        // Show date picker when the field gains focus
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showDatePicker(context, question, editText)
                // Clearing focus right away lets the next tap gain focus again and reopen the
                // picker.
                v.clearFocus()
            }
        }
        
        return binding.root
    }

    private fun showDatePicker(context: Context, question: AAQuestion, editText: EditText) {
        // Get date constraints from question.dateMin and question.dateMax (if any)
        val startMillis: Long? = question.dateMinType?.let {
            // A bound exists only when its type is set; DateParser turns the type and raw value
            // into a Date whose millis become the bound, and a null parse leaves that side open.
            DateParser.getRatingDate(question.getDateType(it), question.dateMin)?.time
        }

        val endMillis: Long? = question.dateMaxType?.let {
            DateParser.getRatingDate(question.getDateType(it), question.dateMax)?.time
        }

        val constraintsBuilder = buildCalendarConstraints(startMillis, endMillis)

        val builder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(StringIds.selectDate)
            .setCalendarConstraints(constraintsBuilder)

        // Set initial selection to endMillis if provided; else default to today
        if (endMillis != null && builder.setSelection(endMillis) != null) {
            // noop
        } else {
            // The picker opens on the upper bound when there is one; otherwise it opens on the
            // current time.
            builder.setSelection(Date().time)
        }

        val datePicker = builder.build()
        

        datePicker.addOnPositiveButtonClickListener { selection ->
            // Format the date according to question settings
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // The picker's selection is midnight UTC of the chosen day, so reading it in a UTC
            // calendar keeps the day from shifting in zones behind UTC.
            calendar.timeInMillis = selection
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            
            // Format date according to question format or default format
            val format = if (!question.dateFormat.isNullOrEmpty()) {
                // The format is lowercased so "MM" and "mm" both mean month; the default reduces
                // to "dd/mm/yyyy".
                question.dateFormat!!.lowercase(Locale.getDefault())
            } else {
                "dd/MM/yyyy".lowercase(Locale.getDefault())
            }
            // Calendar months are zero-based, hence month + 1; day 5 and month index 2 replace
            // "dd" and "mm" with formatTwoDigits of 5 and 3, and "yyyy" with the four-digit year.
            val formattedDate = format
                .replace("dd", formatTwoDigits(day))
                .replace("mm", formatTwoDigits(month + 1))
                .replace("yyyy", year.toString())
            
            editText.setText(formattedDate)
            editText.clearFocus()
            
            // If hour is accepted, show time picker
            if (question.acceptHour) {
                // The time picker opens only after a date has been written, because it appends to
                // the field's current text.
                showTimePicker(context, editText)
            }
        }
        datePicker.addOnNegativeButtonClickListener {
            // Dismissing with the negative button clears any earlier value, and the watcher
            // reports that as an empty answer.
            editText.text = null
            editText.clearFocus()
        }

        datePicker.addOnCancelListener {
            editText.text = null
            editText.clearFocus()
        }

        // The cast throws unless the Context is an AppCompatActivity, which supplies the fragment
        // manager that hosts the dialog.
        datePicker.show((context as AABaseActivity).supportFragmentManager, "DATE_PICKER_TAG")
    }

    private fun buildCalendarConstraints(
        startMillis: Long?,
        endMillis: Long?
    ): CalendarConstraints {
        return CalendarConstraints.Builder().apply {
            // setStart and setEnd limit which months the picker can scroll to; the validator below
            // decides which days inside them can be chosen.
            startMillis?.let { setStart(it) }
            endMillis?.let { setEnd(it) }

            // Days outside the bounds are disabled, and both ends are inclusive; a missing bound
            // leaves that side open, and with neither bound every day is valid. The library's
            // validators are parcelable, so the open picker survives its screen being re-created.
            setValidator(CompositeDateValidator.allOf(listOfNotNull(
                startMillis?.let { DateValidatorPointForward.from(it) },
                endMillis?.let { DateValidatorPointBackward.before(it) }
            )))
        }.build()
    }

    private fun showTimePicker(context: Context, editText: EditText) {
        // Build time picker
        val timePicker = MaterialTimePicker.Builder()
            .setTimeFormat(1)
            .setTitleText(StringIds.timePickerText)
            .setInputMode(1)
            .build()
        
        // Handle OK button click
        timePicker.addOnPositiveButtonClickListener {
            // Read inside the listener, so these are the values confirmed with the positive
            // button.
            val hour = timePicker.hour
            val minute = timePicker.minute
            
            // Format hour and minute as 2-digit strings
            val formattedTime = "${formatTwoDigits(hour)}:${formatTwoDigits(minute)}"
            
            // Append time to existing text
            val currentText = editText.text.toString()
            // The time goes after the date with one space, each part passed through
            // formatTwoDigits and joined with a colon.
            editText.setText("$currentText $formattedTime")
            editText.clearFocus()
        }
        
        // Handle Cancel button click
        timePicker.addOnNegativeButtonClickListener {
            // Cancelling the time step clears the whole field, including the date chosen just
            // before.
            editText.text = null
            editText.clearFocus()
        }
        
        // Clear the field from the dialog listener
        timePicker.addOnCancelListener {
            editText.text = null
            editText.clearFocus()
        }
        
        // Show the time picker
        timePicker.show((context as AABaseActivity).supportFragmentManager, "TIME_PICKER_TAG")
    }
}
