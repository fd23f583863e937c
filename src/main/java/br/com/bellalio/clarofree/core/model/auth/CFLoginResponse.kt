/*
 * Serializable login result whose termsAccepted flag defaults to true when omitted.
 */
package br.com.bellalio.clarofree.core.model.auth

import java.io.Serializable

data class CFLoginResponse(
    val id: String,
    val termsAccepted: Boolean = true
) : Serializable
