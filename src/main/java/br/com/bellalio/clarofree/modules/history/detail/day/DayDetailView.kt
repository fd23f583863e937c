/*
 * Callbacks the day-detail presenter drives: skeleton setup, loading on and off, the statement
 * list and two error states.
 */
package br.com.bellalio.clarofree.modules.history.detail.day

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.history.CFHistoryDayStatement

interface DayDetailView : DialogHost {
    fun showStatements(statements: List<CFHistoryDayStatement>)
    fun showLoading()
    fun showError(message: String?)
    fun setupList()
    fun showConnectionError()
    fun hideLoading()
}
