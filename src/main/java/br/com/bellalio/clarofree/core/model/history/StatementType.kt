/*
 * Two-valued enum, IN or OUT, giving the type of each CFHistoryDayStatement.
 */
package br.com.bellalio.clarofree.core.model.history

enum class StatementType {
    IN, OUT
}
