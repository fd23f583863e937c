/*
 * Request body for a consent answer, serialized by Gson: one action plus purposes, each listing
 * agreements with the chosen option ids. The secondary constructors build a one-option agreement
 * and copy the id from a CFConsentResponse.Option, such as the one selectedToAgreement returns.
 */
package br.com.bellalio.clarofree.core.model.consent

import com.google.gson.annotations.SerializedName

data class CFConsentAnswerRequest(
    @SerializedName("action")
    val action: Action,
    @SerializedName("purposes")
    val purposes: List<Purpose>?,
    @SerializedName("collectionPointId")
    val collectionPointId: String? = null,
    @SerializedName("channel")
    val channel: String? = null
) {
    data class Purpose(
        @SerializedName("id")
        val id: String,
        @SerializedName("agreements")
        val agreements: List<Agreement>
    )

    data class Agreement(
        @SerializedName("id")
        val id: String,
        @SerializedName("options")
        val options: List<Option>
    ) {
        /**
         * Wraps a single option in the list form the options field expects.
         */
        constructor(id: String, option: Option) : this(
            id = id,
            options = listOf(option)
        )
    }

    data class Option(
        @SerializedName("id")
        val id: String
    ) {
        constructor(other: CFConsentResponse.Option) : this(id = other.id)
    }

    /**
     * The SerializedName on each constant fixes the JSON string written, so renaming a constant
     * keeps the wire value.
     */
    enum class Action {
        @SerializedName("ACCEPTED")
        ACCEPTED,
        @SerializedName("REMIND_ME_LATER")
        REMIND_ME_LATER,
        @SerializedName("NOT_ACCEPTED")
        NOT_ACCEPTED
    }
}
