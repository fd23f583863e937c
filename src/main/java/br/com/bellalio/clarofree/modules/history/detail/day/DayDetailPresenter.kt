/*
 * Day-detail presenter contract: loadDay fetches by day id, and reloadDay also shows loading
 * first.
 */
package br.com.bellalio.clarofree.modules.history.detail.day

import app.ui.base.LifecycleComponent

interface DayDetailPresenter : LifecycleComponent<DayDetailView> {

    fun reloadDay(dayId: String)
    fun loadDay(dayId: String)
}
