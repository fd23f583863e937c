package br.com.bellalio.clarofree.core.model.mgm

import java.io.Serializable

/**
 * This is the data class used by MGM, it contains the promotedIdentifier.
 */
data class CFMGMRequest(val promotedIdentifier: String) : Serializable
