/*
 * Main-screen contract bound to a MainPresenterView; start takes an optional tab and deeplink.
 */
package br.com.bellalio.clarofree.modules.main

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.home.CFMainTabType

interface MainView : LifecycleComponent<MainPresenterView> {

    fun markDailyMissionOnboardingShown()
    fun start(type: CFMainTabType?, deeplink: String?)
    fun checkDailyMission()
}
