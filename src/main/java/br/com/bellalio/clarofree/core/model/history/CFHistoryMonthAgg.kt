/*
 * Wraps a non-null list of CFHistoryMonth records so they serialize as one object.
 */
package br.com.bellalio.clarofree.core.model.history

import java.io.Serializable

data class CFHistoryMonthAgg(
        val history: List<CFHistoryMonth>
) : Serializable
