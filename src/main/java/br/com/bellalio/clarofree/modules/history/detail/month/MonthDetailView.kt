/*
 * Callbacks the presenter uses to drive the month screen: set up the skeleton, switch loading on
 * or off, and show statements or errors.
 */
package br.com.bellalio.clarofree.modules.history.detail.month

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthStatement

interface MonthDetailView : DialogHost {
    fun showStatements(monthStatements: List<CFHistoryMonthStatement>)
    fun showLoading()
    fun showError()
    fun hideLoading()
    fun setupRecyclerView()
    fun showErrorMessage(message: String?)
}
