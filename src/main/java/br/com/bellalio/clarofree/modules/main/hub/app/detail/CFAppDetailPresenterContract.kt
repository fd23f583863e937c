/*
 * Presenter operations for the app-detail screen, layered on LifecycleComponent binding; showApp
 * supplies the app that reload and openMission work on.
 */
package br.com.bellalio.clarofree.modules.main.hub.app.detail

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFAppMission

interface CFAppDetailPresenterContract : LifecycleComponent<CFAppDetailView> {

  fun reload()

  fun showApp(app: CFApp)

  fun openMission(mission: CFAppMission)

}
