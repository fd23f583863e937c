/*
 * Loads the account history through the service in a coroutine and maps the result onto the bound
 * view. start prepares the list placeholders and then launches the fetch. A success hides loading
 * and shows the months, a server error goes through AuthErrorHandler, and any other response shows
 * a connection error. unbind cancels the running job.
 */
package br.com.bellalio.clarofree.modules.history

import br.com.bellalio.clarofree.util.AuthErrorHandler
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.ConsentService

class CFHistoryPresenter(
        view: HistoryMonthsView?,
        private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
        private val historyService: ConsentService
) : HistoryPresenter {

    var view: HistoryMonthsView? = null

    /**
     * The retry path: shows loading, then restarts the fetch.
     */
    override fun reload() {
        view?.showLoading()
        start()
    }

    /**
     * Holds only the latest launch, because each start overwrites it, so unbind cancels only the
     * most recent fetch.
     */
    private var job: Job? = null

    init {
        bind(view)
    }

    override fun unbind() {
        job?.cancel()
    }

    override fun bind(view: HistoryMonthsView?) {
        this.view = view
    }

    override fun start() {

        view?.setupList()

        // Runs on the provider's main context, so the view calls in every branch happen there.
        job = CoroutineScope(contextPool.mainContext).launch {
            val response = historyService.fetchHistory()

            when (response) {
                is NetworkResponse.Success -> {
                    view?.hideLoading()
                    val aggHistory = response.body
                    view?.showMonths(aggHistory.history)
                }
                is NetworkResponse.ServerError -> {
                    // The error body may be null, so its code and message are read with safe
                    // calls, and onDefault may pass a null message to showError.
                    val error = response.body

                    // 499 stands in when the error response carries no HTTP code
                    AuthErrorHandler.handleAuthError(
                        error = error?.code,
                        statusCode = response.code
                            ?: 499,
                        dialogHost = view,
                        onDefault = { view?.showError(error?.message) }
                    )
                }
                else -> view?.showConnectionError()
            }
        }
    }
}
