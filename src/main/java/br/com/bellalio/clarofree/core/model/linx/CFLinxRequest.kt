/*
 * Pairs nullable client IP and user agent with the required user ID and ad unit IDs.
 */
package br.com.bellalio.clarofree.core.model.linx

import java.io.Serializable

data class CFLinxRequest(
    val clientIp: String?,
    val userAgent: String?,
    val userId: String,
    val adUnitsIds: String
) : Serializable
