/*
 * start loads a month's statements and reload refetches them, while bind and unbind come from
 * LifecycleComponent.
 */
package br.com.bellalio.clarofree.modules.history.detail.month

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonth

interface Presenter : LifecycleComponent<MonthDetailView> {
    fun start(month: CFHistoryMonth)
    fun reload(month: CFHistoryMonth)
}
