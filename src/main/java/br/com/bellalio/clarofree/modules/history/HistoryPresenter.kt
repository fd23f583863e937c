/*
 * Presenter contract for the month list, bound to a HistoryMonthsView, with start and reload.
 */
package br.com.bellalio.clarofree.modules.history

import app.ui.base.LifecycleComponent

interface HistoryPresenter : LifecycleComponent<HistoryMonthsView> {
    fun start()

    fun reload()
}
