package br.com.bellalio.clarofree.modules.history.detail.day

interface DayDetailPresenter : base.CFBaseSuspendPresenter<DayDetailView> {

    /**
     * reloadDay shows loading first, while loadDay only sets up the list and fetches.
     */
    fun reloadDay(dayId: String)
    fun loadDay(dayId: String)
}
