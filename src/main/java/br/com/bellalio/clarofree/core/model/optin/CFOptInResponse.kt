/*
 * Pairs the accept flag with an identifier and an event date string.
 */
package br.com.bellalio.clarofree.core.model.optin

import java.io.Serializable

data class CFOptInResponse(val accept: Boolean,
                           val identifier: String,
                           val eventDate: String): Serializable
