/*
 * Wraps one nullable event id, so a request can carry no event.
 */
package br.com.bellalio.clarofree.core.model.carrot.pack

data class CFGrantCarrotPackRequest(
    val eventId: Long?
)
