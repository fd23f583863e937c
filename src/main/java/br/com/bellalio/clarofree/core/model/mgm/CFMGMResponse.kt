/*
 * Carries two integer profit amounts and an event date string in a Serializable object.
 */
package br.com.bellalio.clarofree.core.model.mgm

import java.io.Serializable

data class CFMGMResponse(val profitAmountInvited: Int,
                         val profitAmountPromoted: Int,
                         val eventDate: String): Serializable
