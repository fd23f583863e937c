/*
 * Serializable holder pairing an integer balance with its availableIn text; both fields are
 * mutable.
 */
package br.com.bellalio.clarofree.core.model.home

import java.io.Serializable

data class CFBalance(
    var balance: Int,
    var availableIn: String
): Serializable
