/*
 * Builds and checks the map of poll answers for one media. buildAnswers creates blank entries: one
 * per option of each radio or check question, keyed "questionUuid-optionUuid", and one per text or
 * date question, keyed by the question uuid. collectAnswers looks up text and date answers by that
 * same uuid key and scans all values for radio and check questions. The key scheme must therefore
 * match between the two functions. LinkedHashMap keeps entries in question and option order, and
 * answersFor returns one question's entries in that order.
 */
package br.com.bellalio.aa.ads.poll.util

import android.util.Patterns
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswer
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestion
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionFieldType
import br.com.bellalio.aa.ads.core.model.campaign.AAQuestionType

class PollAnswerUtils {
    companion object {
        fun answersFor(
            answers: LinkedHashMap<String, AAPollAnswer>,
            question: AAQuestion
        ): List<AAPollAnswer> {
            // Scans every entry on each call, so the cost grows with the total number of options
            // and fields.
            return answers.values.filter { it.questionUuid == question.uuid }
        }

        fun buildAnswers(
            media: AAMedia,
            userId: String,
            questions: List<AAQuestion>?
        ): LinkedHashMap<String, AAPollAnswer> {
            val map = linkedMapOf<String, AAPollAnswer>()
            // A null question list returns an empty map. Question types other than the four listed
            // add no entries.
            questions?.forEach {
                when (it.questionType) {
                    AAQuestionType.RADIO,
                    AAQuestionType.CHECK -> {
                        // Options with a null uuid get no entry. A repeated question and option
                        // pair overwrites the earlier entry under the same key.
                        it.options?.forEach { option ->
                            option?.uuid?.also { optionUuid ->
                                val key = "${it.uuid}-$optionUuid"
                                // Each option starts unselected with an empty answer. isAnswer is
                                // copied here so that collectAnswers can check right answers
                                // without the question.
                                map[key] = AAPollAnswer(
                                    campaignUuid = media.campaignId,
                                    userId = userId,
                                    mediaUuid = media.uuid,
                                    zoneUuid = media.zoneId,
                                    requestId = media.requestId,
                                    questionName = it.title,
                                    questionUuid = it.uuid,
                                    answer = "",
                                    questionType = it.questionType,
                                    questionOptionSelected = false,
                                    questionOptionUuid = optionUuid,
                                    questionOptionIsAnswer = option.isAnswer,
                                    questionOptionName = option.description
                                )
                            }
                        }
                    }
                    AAQuestionType.TEXT,
                    AAQuestionType.DATE -> {
                        // questionFieldType is stored here because collectAnswers reads it from
                        // this entry, not from the question, to choose a validator.
                        map[it.uuid] = AAPollAnswer(
                            campaignUuid = media.campaignId,
                            userId = userId,
                            mediaUuid = media.uuid,
                            zoneUuid = media.zoneId,
                            requestId = media.requestId,
                            questionName = it.title,
                            questionUuid = it.uuid,
                            answer = "",
                            questionType = it.questionType,
                            questionFieldType = it.questionFieldType,
                        )
                    }
                    else -> Unit
                }
            }
            return map
        }

        fun collectAnswers(
            questions: List<AAQuestion>,
            answers: LinkedHashMap<String, AAPollAnswer>
        ): Boolean {
            // Every question is checked even after a failure, and a single failed question makes
            // the whole result false.
            var result = true
            questions.forEach { question ->
                val verify = when (question.questionType) {
                    AAQuestionType.TEXT -> {
                        val answer = answers[question.uuid]?.answer.toString()
                        // A blank answer to an optional question passes without any field check.
                        // Otherwise the field type decides the validator.
                        if (question.required || answer.isNotBlank()) {
                            when (answers[question.uuid]?.questionFieldType) {
                                AAQuestionFieldType.CPF -> {
                                    CpfValidator.isValid(answer)
                                }
                                AAQuestionFieldType.CEP -> {
                                    ZipCodeValidator.isValid(answer)
                                }
                                AAQuestionFieldType.TEXT -> {
                                    // The length must fit min and max only when those checks are
                                    // enabled. For example, with validateMin set and min 3, "ab"
                                    // (length 2) fails. Enabling validateMin or validateMax
                                    // requires min or max to be non-null.
                                    answer.length
                                        .takeIf { !question.required || answer.isNotBlank() }
                                        ?.takeIf { !question.validateMin || it >= question.min!! }
                                        ?.takeIf { !question.validateMax || it <= question.max!! } != null
                                }
                                AAQuestionFieldType.EMAIL -> {
                                    Patterns.EMAIL_ADDRESS.matcher(answer).matches()
                                        && EmailValidator.isValid(answer)
                                }
                                AAQuestionFieldType.PHONE -> {
                                    // The string returned by PhoneFormatter.digitsOnly must be
                                    // exactly 11 characters long.
                                    PhoneFormatter.digitsOnly(answer).length == 11
                                }
                                else -> true
                            }
                        } else true
                    }
                    AAQuestionType.DATE -> {
                        // An empty date passes only if the question is optional. Any non-empty
                        // value passes with no format check.
                        if (answers[question.uuid]?.answer.toString().isEmpty()) {
                            !question.required
                        } else true
                    }
                    AAQuestionType.RADIO,
                    AAQuestionType.CHECK -> {
                        // A required question needs at least one selected option entry that
                        // carries this question's uuid.
                        val questionValid = if (question.required) {
                            answers.any {
                                it.value.questionUuid == question.uuid
                                        && it.value.questionOptionSelected
                            }
                        } else true

                        // Only a selected option that is not a right answer fails the question
                        if (question.rightAnswerRequired) {
                            // For example, with A correct and B wrong, selecting A passes and
                            // selecting A and B fails. An optional question with nothing selected
                            // passes.
                            questionValid && answers
                                .filter { it.value.questionUuid == question.uuid }
                                .none { it.value.questionOptionSelected && !it.value.questionOptionIsAnswer }
                        } else {
                            questionValid
                        }
                    }
                    else -> true
                }
                if (!verify) {
                    result = false
                }
            }
            return result
        }
    }
}
