/*
 * Serializable record pairing a Long id with an integer day and an integer amount.
 */
package br.com.bellalio.clarofree.core.model.history

import java.io.Serializable

data class CFHistoryMonthStatement(
        val id: Long,
        val day: Int,
        val amount: Int
) : Serializable
