/*
 * Holds one campaign question as Gson reads it from JSON, with its options, required and
 * right-answer flags, date bounds, numeric limits, field type and attached benefit offers. The
 * protected constructor means only subclasses create instances, and each subclass fixes the Option
 * type. Raw strings stay as they were received and are turned into enums only when read, through
 * the lookups below. Equality, hashing and text output all cover the same set of properties.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Fillable details of a question
 *
 */
open class AABBaseQuestion<Option> protected constructor(

    @SerializedName(value = "options")
    val options: List<Option>? = null,

    @SerializedName(value = "rightAnswerRequired")
    val rightAnswerRequired: Boolean,

    @SerializedName(value = "title")
    val title: String,

    @SerializedName(value = "type")
    val type: String,

    @SerializedName(value = "uuid")
    val uuid: String,

    @SerializedName(value = "required")
    val required: Boolean,

    @SerializedName(value = "dateMax")
    val dateMax: String? = null,

    @SerializedName(value = "dateMin")
    val dateMin: String? = null,

    @SerializedName(value = "acceptHour")
    val acceptHour: Boolean,

    @SerializedName(value = "dateFormat")
    val dateFormat: String?,

    @SerializedName(value = "dateMaxType")
    val dateMaxType: String? = null,

    @SerializedName(value = "dateMinType")
    val dateMinType: String? = null,

    @SerializedName(value = "validateMax")
    val validateMax: Boolean,

    @SerializedName(value = "validateMin")
    val validateMin: Boolean,

    @SerializedName(value = "min")
    val min: Int? = null,

    @SerializedName(value = "max")
    val max: Int? = null,

    /**
     * Possible values: cpf, cep, text, date, email and phone
     */
    @SerializedName(value = "fieldType")
    val fieldType: String? = null,

    @SerializedName(value = "benefitOffers")
    val benefitOffers: List<AABenefitOffer>? = null
) : Serializable {

    /**
     * Uses the string passed in, not a property. Matching is exact and case-sensitive, so "now"
     * gives NOW while "Now" or an unknown word gives null.
     */
    fun getDateType(type: String) = when (type) {

        "yesterday" -> AADateRatingType.YESTERDAY
        "tomorrow" -> AADateRatingType.TOMORROW
        "now" -> AADateRatingType.NOW
        "fixed" -> AADateRatingType.FIXED
        else -> null
    }

    /**
     * Computed again on every read from type, with no caching. Any value other than the four exact
     * strings, such as "DATE", gives null.
     */
    val questionType get() = when (type) {
        "date" -> AAQuestionType.DATE
        "text" -> AAQuestionType.TEXT
        "check" -> AAQuestionType.CHECK
        "radio" -> AAQuestionType.RADIO
        else -> null
    }

    /**
     * A null fieldType falls to the else branch and gives null, just as an unlisted string does.
     */
    val questionFieldType get() = when (fieldType) {
        "cpf" -> AAQuestionFieldType.CPF
        "cep" -> AAQuestionFieldType.CEP

        "text" -> AAQuestionFieldType.TEXT
        "email" -> AAQuestionFieldType.EMAIL
        "phone" -> AAQuestionFieldType.PHONE
        "date" -> AAQuestionFieldType.DATE
        else -> null
    }

    /**
     * Accepts any AABBaseQuestion subclass and any Option type. Two different subclasses with the
     * same field values therefore count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this)
            true
        else if (other is AABBaseQuestion<*>) {
            // Compares all 18 constructor properties. Lists and benefit offers are compared with
            // their own equals.
            other.options == this.options
                    && other.rightAnswerRequired == this.rightAnswerRequired
                    && other.title == this.title
                    && other.type == this.type
                    && other.uuid == this.uuid
                    && other.required == this.required
                    && other.dateMax == this.dateMax
                    && other.dateMin == this.dateMin
                    && other.acceptHour == this.acceptHour
                    && other.dateFormat == this.dateFormat
                    && other.dateMaxType == this.dateMaxType
                    && other.dateMinType == this.dateMinType
                    && other.validateMax == this.validateMax
                    && other.validateMin == this.validateMin
                    && other.min == this.min
                    && other.max == this.max
                    && other.fieldType == this.fieldType
                    && other.benefitOffers == this.benefitOffers

        } else {
            false
        }
    }

    /**
     * Combines the same 18 properties that equals compares, so equal questions get equal hashes. A
     * property added to one method must also be added to the other.
     */
    override fun hashCode(): Int {
        var result = options?.hashCode() ?: 0
        result = 31 * result + rightAnswerRequired.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + required.hashCode()
        result = 31 * result + (dateMax?.hashCode() ?: 0)
        result = 31 * result + (dateMin?.hashCode() ?: 0)
        result = 31 * result + acceptHour.hashCode()
        result = 31 * result + (dateFormat?.hashCode() ?: 0)
        result = 31 * result + (dateMaxType?.hashCode() ?: 0)
        result = 31 * result + (dateMinType?.hashCode() ?: 0)
        result = 31 * result + validateMax.hashCode()
        result = 31 * result + validateMin.hashCode()
        // The Int is used directly rather than hashed. For example, min = 5 adds 5 at this step,
        // while null and 0 both add 0.
        result = 31 * result + (min ?: 0)
        result = 31 * result + (max ?: 0)
        result = 31 * result + (fieldType?.hashCode() ?: 0)
        result = 31 * result + (benefitOffers?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property without the class name. Options and offers appear through their own
     * toString.
     */
    override fun toString(): String = "options=$options, rightAnswerRequired=$rightAnswerRequired, title=${title}, type=${type}, uuid=${uuid}, required=$required, dateMax=$dateMax, dateMin=$dateMin, acceptHour=$acceptHour, dateFormat=$dateFormat, dateMaxType=$dateMaxType, dateMinType=$dateMinType, validateMax=$validateMax, validateMin=$validateMin, min=$min, max=$max, fieldType=$fieldType" +
            ", benefitOffers=$benefitOffers"
}
