/*
 * Drives an app-detail screen. showApp stores the app and renders it. reload then fetches the
 * install list through ConsentService on a background coroutine, picks the entry whose id matches
 * the stored app, and hands the result to the view on the main dispatcher. showApp must run before
 * reload or openMission, since both read the lateinit app and throw if it was never set. Failures
 * split two ways: a NotFound is recorded to Crashlytics and shown as an error screen, and any
 * other failure goes to showError.
 */
package br.com.bellalio.clarofree.modules.main.hub.app.detail

import app.logging.Logger
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.core.model.home.CFAppAttributionUrlTypeDTO
import br.com.bellalio.clarofree.core.model.home.CFAppInstall
import br.com.bellalio.clarofree.core.model.home.CFAppMission
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import api.ConsentService

class CFAppDetailPresenter(
  view: CFAppDetailView?,
  private val api: ConsentService,
  private val errorCreator: CFErrorModel.Creator
) : CFAppDetailPresenterContract {

  /**
   * Work runs on the Default dispatcher off the main thread, so every view call inside reload is
   * switched back with withContext(Dispatchers.Main).
   */
  private val scope =
    MainScope() + Dispatchers.Default + CoroutineName("CFAppDetailPresenter")

  var view: CFAppDetailView? = view
    private set

  private lateinit var app: CFApp

  override fun unbind() {
    // cancelChildren stops in-flight loads but keeps the scope alive, so a later bind and reload
    // can still launch.
    scope.coroutineContext.cancelChildren()
  }

  override fun bind(view: CFAppDetailView?) {
    this.view = view
  }

  override fun onDestroy() {
    // Once the scope is cancelled, launch starts nothing, so the presenter cannot be reused after
    // this.
    scope.cancel()
    super.onDestroy()
  }

  private class NotFound(message: String) : RuntimeException(message)

  private suspend fun loadFromApi(): CFResult<CFApp> = when (val response = api.fetchAppInstall()) {
    is NetworkResponse.Success -> {
      val apps = (response.body as CFAppInstall).apps
      // Matches against the id of the app set by showApp; a null apps list also ends up here as
      // null and becomes a NotFound failure.
      val app = apps?.find { it.id == this.app.id }

      if (app == null) {
        CFResult.Failure(
          errorCreator.generic(),
          NotFound("CFApp with id #${this.app.id} was not found")
        )
      } else {
        CFResult.Success(app)
      }
    }
    else -> CFResult.Failure(errorCreator, response)
  }

  override fun reload() {
    view?.showLoading()
    scope.launch {
      // A null id cannot be matched in the API list, so the error screen is shown without any
      // network call.
      if (app.id == null) {
        FirebaseCrashlytics.getInstance().recordException(NotFound("CFApp does not contains neither id"))

        withContext(Dispatchers.Main) {
          view?.hideLoading()
          view?.showErrorScreen(errorCreator.generic())
        }
      } else {
        when (val result = loadFromApi()) {
          is CFResult.Success -> withContext(Dispatchers.Main) {
            view?.hideLoading()
            showApp(result.result)
          }
          is CFResult.Failure -> withContext(Dispatchers.Main) {
            view?.hideLoading()

            val cause = result.cause
            // Only the NotFound built in loadFromApi takes the full-screen path; network and other
            // failures get the lighter showError.
            when (cause) {
              is NotFound -> {
                FirebaseCrashlytics.getInstance().recordException(cause)
                view?.showErrorScreen(result.error)
              }
              else -> view?.showError(result.error)
            }
          }
        }
      }
    }
  }

  override fun showApp(app: CFApp) {
    this.app = app

    with(app) {
      view?.setTitle(name)
      view?.showThumb(thumbUrl.orEmpty())

      val missions = missions
      if (missions.isNullOrEmpty()) {
        Logger.forest.error("CFApp does not contains mission. id=${app.id}")
      } else {
        if (missions.size == 1) {
          view?.showMission(missions.first())
        } else {
          // indexOfFirst gives -1 when no mission is available, for example [false, false] yields
          // -1, and that value is passed on as the selection.
          val preselectedMission = missions.indexOfFirst { it.available }
          view?.showMissions(missions, preselectedMission)
        }
      }
    }
  }

  override fun openMission(mission: CFAppMission) {
    view?.trackMission(app.id?.toString(), mission.id?.toString())

    if (mission.sponsored) {
      view?.openSponsoredMission(mission.id, app.attributionUrl)
    } else {
      when (app.type) {
        // A null type means a plain attribution link; requireNotNull throws
        // IllegalArgumentException with this message if the url is missing too.
        null -> view?.openAttributionUrl(requireNotNull(app.attributionUrl) { "Campaign ${app.id} has null url" })
        CFAppAttributionUrlTypeDTO.TAPJOY -> view?.openTapjoy()
        CFAppAttributionUrlTypeDTO.IRON_SOURCE -> view?.openIronSource()
        CFAppAttributionUrlTypeDTO.PLAY_TIME -> view?.openPlayTime()
        else -> throw UnsupportedOperationException("Does not support campaign ${app.type}")
      }
    }
  }
}
