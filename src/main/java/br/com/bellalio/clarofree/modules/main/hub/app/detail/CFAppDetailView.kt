/*
 * Callbacks the presenter drives: loading state, two error styles, the app header and its
 * missions, navigation to attribution links or provider offerwalls, and mission tracking. The
 * selectionIndex given to showMissions can be -1 when no mission is available, and trackMission
 * receives ids as nullable strings.
 */
package br.com.bellalio.clarofree.modules.main.hub.app.detail

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.home.CFAppMission

interface CFAppDetailView : DialogHost {
  fun showLoading()

  fun hideLoading()

  fun showError(error: CFErrorModel)

  fun showErrorScreen(error: CFErrorModel)

  fun setTitle(title: String?)

  fun showThumb(url: String?)

  fun showMission(mission: CFAppMission)

  fun showMissions(missions: List<CFAppMission>, selectionIndex: Int)

  fun openSponsoredMission(missionId: Long?, url: String?)

  fun openAttributionUrl(url: String)

  fun openTapjoy()

  fun openIronSource()

  fun openPlayTime()

  fun trackMission(appId: String?, missionId: String?)
}
