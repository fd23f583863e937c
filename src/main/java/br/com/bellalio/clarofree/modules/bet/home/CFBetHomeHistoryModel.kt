/*
 * Rows of the bet history list: a match result, or a load-more entry whose isLoading flag the
 * adapter flips in place.
 */
package br.com.bellalio.clarofree.modules.bet.home

import br.com.bellalio.clarofree.core.model.bet.CFBetMatchResult

sealed interface CFBetHomeHistoryModel {
    data class Result(val result: CFBetMatchResult) : CFBetHomeHistoryModel
    data class LoadMore(var isLoading: Boolean = false) : CFBetHomeHistoryModel
}
