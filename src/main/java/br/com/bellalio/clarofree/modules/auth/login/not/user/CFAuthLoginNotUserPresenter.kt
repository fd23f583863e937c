/*
 * Runs the anonymous login on a background coroutine and reports the outcome to the view on the
 * main thread. A session that is already anonymous goes straight to the main screen. Otherwise the
 * session manager's login result picks between opening the main screen and showing an error. The
 * loading dialog is shown first and hidden on every path before the next view call.
 */
package br.com.bellalio.clarofree.modules.auth.login.not.user

import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class CFAuthLoginNotUserPresenter(var view: AuthLoginNotUserView?,
                                  private val session: CFSessionManager) : AuthLoginNotUserPresenter {

    /**
     * Default overrides MainScope's dispatcher, so launched work runs off the main thread, and
     * each view call switches back with withContext(Main).
     */
    private val scope = MainScope() + Dispatchers.Default

    /**
     * Cancelling stops any login in flight, so no callbacks reach a view that is going away.
     */
    override fun unbind() {
        scope.cancel()
    }

    override fun doAnonymousLogin() {
        view?.showLoading()

        scope.launch {
            // The login event is not logged on this path, because no new login happened.
            if (session.isAnonymous()) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.openMainScreen()
                }
                return@launch
            }

            when (val result = session.loginAnonymous()) {
                is CFResult.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.logAnonymousLoginEvent()
                        view?.openMainScreen()
                    }
                }
                is CFResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.showError(result.error)
                    }
                }
            }
        }

    }

    /**
     * Passing null detaches the view, and every later callback becomes a no-op through the safe
     * calls.
     */
    override fun bind(view: AuthLoginNotUserView?) {
        this.view = view
    }

}
