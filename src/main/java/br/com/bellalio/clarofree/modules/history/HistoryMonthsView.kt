/*
 * Declares what the history month list screen must do: load state, list setup, showing months and
 * two error states.
 */
package br.com.bellalio.clarofree.modules.history

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonth

interface HistoryMonthsView : DialogHost {
    fun showMonths(months: List<CFHistoryMonth>)
    fun showLoading()
    fun showError(message: String?)
    fun setupList()
    fun hideLoading()
    fun showConnectionError()
}
