/*
 * Home presenter contract bound to a HomeView, with start, stop and per-carousel reloads.
 */
package br.com.bellalio.clarofree.modules.main.home

import app.ui.base.LifecycleComponent

interface HomePresenterView : LifecycleComponent<HomeView> {

    fun start()
    fun stop()

    fun startChallengeCarrousel()
    fun startMissionCarrousel()
}
