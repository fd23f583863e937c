/*
 * One serializable statement entry with an action text, an integer amount and its IN or OUT type.
 */
package br.com.bellalio.clarofree.core.model.history

import java.io.Serializable

data class CFHistoryDayStatement(
        val action: String,
        val amount: Int,
        val type: StatementType
) : Serializable
