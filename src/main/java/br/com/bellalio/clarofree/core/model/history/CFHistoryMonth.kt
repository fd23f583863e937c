/*
 * Serializable month record carrying an integer balance, a string id and a month string.
 */
package br.com.bellalio.clarofree.core.model.history

import java.io.Serializable

data class CFHistoryMonth(
        val balance: Int,
        val id: String,
        val month: String
) : Serializable
