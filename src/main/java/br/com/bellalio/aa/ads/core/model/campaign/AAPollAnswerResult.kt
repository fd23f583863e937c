/*
 * Models the response after a poll is answered: an optional ranking block and an optional list of
 * questions. Each question's options carry the user's selection and the share of users who picked
 * that option. Wrapper pairs that result with an error message, and either of them may be null.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AAPollAnswerResult(
  @SerializedName ("ranking")
  val ranking: Ranking?,
  @SerializedName ("questions")
  val questions: List<Question>?
) : Serializable {

  /**
   * Passes every argument unchanged and in order to AABBaseQuestion typed to Option, so its
   * options hold result options rather than plain AAOptionsItem.
   */
  class Question(
    options: List<Option>?,
    isRequired: Boolean,
    title: String,
    type: String,
    uuid: String,
    isEnabled: Boolean,
    description: String?,
    hint: String?,
    isHidden: Boolean,
    placeholder: String?,
    label: String?,
    mask: String?,
    isUnique: Boolean,
    isSingle: Boolean,
    minValue: Int?,
    maxValue: Int?,
    defaultValue: String?,
    benefitOffers: List<AABenefitOffer>?
  ) : AABBaseQuestion<Option>(
    options, isRequired, title, type, uuid, isEnabled, description, hint, isHidden, placeholder,
    label, mask, isUnique, isSingle, minValue, maxValue, defaultValue, benefitOffers
  ) {
    override fun toString(): String {
      return "AAPollAnswerResult.Question(${super.toString()})"
    }
  }

  class Option(
    description: String,
    uuid: String,
    isAnswer: Boolean,

    @SerializedName ("questionOptionSelected")
    val questionOptionSelected: Boolean,

    @SerializedName ("totalUsersSelectedPercent")
    val totalUsersSelectedPercent: Float

  ) : AAOptionsItem(description, uuid, isAnswer) {

    /**
     * Extends the parent hash with the two extra fields in the same multiply-by-31 scheme, so
     * options that are equal get equal hashes.
     */
    override fun hashCode() = (super.hashCode() * 31 + questionOptionSelected.hashCode()) * 31 + totalUsersSelectedPercent.hashCode()
    /**
     * Equal only when the parent fields match and the other object is an Option with the same
     * selection flag and percentage.
     */
    override fun equals(other: Any?) = this === other || super.equals(other)
        && other is Option
        && other.questionOptionSelected == questionOptionSelected
        && other.totalUsersSelectedPercent == totalUsersSelectedPercent

    override fun toString(): String {
      // Reuses the parent text without its class prefix, so AAOptionsItem(description=a, uuid=b,
      // isAnswer=true) becomes description=a, uuid=b, isAnswer=true; if there is no parenthesis,
      // the text is used whole.
      val toStr = super.toString().run {
        val indexOfBr = indexOf('(')
        if (indexOfBr != -1)
          substring(indexOfBr + 1, length - 1)
        else this
      }
      return "AAPollAnswerResult.Option($toStr, questionOptionSelected=$questionOptionSelected, totalUsersSelectedPercent=$totalUsersSelectedPercent)"
    }
  }

  data class Ranking(
    @SerializedName ("title")
    val title: String?,
    @SerializedName ("description")
    val description: String?,
    @SerializedName ("benefitGranted")
    val benefitGranted: String?,
    @SerializedName ("benefitTotal")
    val benefitTotal: String?,
    @SerializedName ("benefitUnit")
    val benefitUnit: String?
  ) : Serializable

  data class Wrapper(
    @SerializedName ("form")
    val form: AAPollAnswerResult?,
    @SerializedName ("errorMessage")
    val error: String?
  )
}
