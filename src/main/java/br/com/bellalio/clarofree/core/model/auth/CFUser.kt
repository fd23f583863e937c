/*
 * Serializable user whose termsAccepted flag can change after creation.
 */
package br.com.bellalio.clarofree.core.model.auth

import java.io.Serializable

data class CFUser(
    val id: String,
    var termsAccepted: Boolean
) : Serializable {
}
