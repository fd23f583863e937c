package br.com.bellalio.clarofree.modules.history

/**
 * Presenter for HistoryMonthsView, adding start and retry to the base presenter contract.
 */
interface HistoryPresenter : base.CFBaseSuspendPresenter<HistoryMonthsView> {
    fun start()

    fun retry()
}
