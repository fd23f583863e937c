/*
 * SMS token reply that adds an optional id and termsAccepted, defaulting to true, to CFBaseModel.
 */
package br.com.bellalio.clarofree.core.model.auth

import br.com.bellalio.clarofree.core.model.CFBaseModel

class CFSMSTokenResponse(
    title: String,
    message: String?,
    code: String?,
    val id: String? = null,
    val termsAccepted: Boolean? = true
) : CFBaseModel(title, message, code) {

    /**
     * Written by hand because this is not a data class, so it lists inherited and own fields.
     */
    override fun toString(): String {
        return "CFSMSTokenResponse(title=$title, message=$message, code=$code, id=$id, termsAccepted=$termsAccepted)"
    }

}
