/*
 * Serializable data-search settings that Gson fills from JSON, with helpers that turn the raw
 * term-position and layout strings into typed checks.
 */
package br.com.bellalio.aa.ads.core.model.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AADataSearch(
        @SerializedName("rightAnswerRequired") val rightAnswerRequired: Boolean? = null,
        @SerializedName("confirmationTerm") val confirmationTerm: String? = null,
        @SerializedName("termPosition") val termPosition: String? = null,
        @SerializedName("questions") val questions: List<AAQuestion>? = null,
        @SerializedName("layout") val layout: String?
) : Serializable {

    /**
     * Matching is exact and case-sensitive: "before" gives BEFORE, "after" gives AFTER, and a null
     * or any other value, such as "Before", gives null.
     */
    val termsRenderPosition : AATermsPosition?
        get() = when {
            termPosition.equals("before") -> AATermsPosition.BEFORE
            termPosition.equals("after") -> AATermsPosition.AFTER
            else -> null
        }

    /**
     * A null layout gives false here instead of throwing.
     */
    fun isLandingPage(): Boolean = layout.equals("landing-page", false)
}
