/*
 * Presenter contract bound to a DailyMissionView through LifecycleComponent, adding one init entry
 * point.
 */
package br.com.bellalio.clarofree.modules.daily.mission

import app.ui.base.LifecycleComponent

interface DailyMissionPresenter : LifecycleComponent<DailyMissionView> {
    fun init()
}
