/*
 * Wraps a single boolean accept flag in a Serializable request.
 */
package br.com.bellalio.clarofree.core.model.optin

import java.io.Serializable

data class CFOptInRequest(val accept: Boolean): Serializable
