/*
 * Mutable, serializable feedback payload with a rating, an email, and an optional type and
 * message.
 */
package br.com.bellalio.clarofree.core.model.feedback

import java.io.Serializable

data class CFFeedbackRequest(
        var rating: Int,
        var email: String,
        var type: String? = null,
        var message: String? = null
) : Serializable {

    companion object {

        /**
         * Fixes rating 1, a fixed email and the type Crítica, so only the message varies.
         */
        fun getDefaultFeedback(message: String?) =
                CFFeedbackRequest(1, "fakemail@feedback.example", "Crítica", message)
    }
}
