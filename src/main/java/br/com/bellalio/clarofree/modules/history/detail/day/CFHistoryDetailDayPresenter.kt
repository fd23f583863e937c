/*
 * Fetches a day's statements from historyService and routes the outcome to the view. loadDay sets
 * up the skeleton, cancels any running fetch and launches a new coroutine on the provider's main
 * context. On success it hides the skeleton and passes the body on. Server errors go through
 * AuthErrorHandler, and every other response outcome becomes a connection error. reloadDay shows
 * the loading overlay first, bind swaps the view reference, and unbind only cancels the job.
 */
package br.com.bellalio.clarofree.modules.history.detail.day

import br.com.bellalio.clarofree.util.AuthErrorHandler
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.ConsentService

class CFHistoryDetailDayPresenter(
    view: DayDetailView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val historyService: ConsentService
) : DayDetailPresenter {

    /**
     * Keeps the current fetch so that a newer load or unbind can cancel it.
     */
    private var job: Job? = null

    var view: DayDetailView? = view
        private set

    override fun bind(view: DayDetailView?) {
        this.view = view
    }

    override fun reloadDay(dayId: String) {
        // On a retry the overlay goes up before the fetch; the first load from onCreate skips this
        // and relies on the skeleton alone.
        view?.showLoading()

        loadDay(dayId)
    }

    /**
     * Each call cancels the previous load before replacing job, so unbind cancels any pending load.
     */
    override fun loadDay(dayId: String) {
        view?.setupList()

        job?.cancel()
        // Each call creates a fresh scope, and only job ties it to this presenter, so cancellation
        // has to go through job.
        job = CoroutineScope(contextPool.mainContext).launch {
            when (val response = historyService.getDayStatements(dayId)) {
                is NetworkResponse.Success -> {
                    view?.hideLoading()
                    view?.showStatements(response.body)
                }
                is NetworkResponse.ServerError -> {
                    // 499 stands in when the response carries no HTTP code
                    AuthErrorHandler.handleAuthError(response.body?.code, response.code ?: 499, view) {
                        // The error body's message may be null, in which case the view shows its
                        // overlay with no message.
                        view?.showError(response.body?.message)
                    }
                }
                else -> {
                    // Covers every other NetworkResponse outcome, such as network or unknown
                    // errors.
                    view?.showConnectionError()
                }
            }
        }
    }

    override fun unbind() {
        job?.cancel()
    }
}
