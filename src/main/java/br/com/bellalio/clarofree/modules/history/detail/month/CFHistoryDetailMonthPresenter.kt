/*
 * Fetches the statements for one month on the main coroutine context and maps the response onto
 * view calls. A success hides the skeleton and shows the list. A server error goes to
 * AuthErrorHandler together with a message callback. Any other failure calls showError. reload
 * calls showLoading before restarting, and unbind cancels the pending request.
 */
package br.com.bellalio.clarofree.modules.history.detail.month

import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonth
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthStatement
import br.com.bellalio.clarofree.util.AuthErrorHandler
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.ConsentService

class CFHistoryDetailMonthPresenter(
        var view: MonthDetailView?,
        private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
        private val historyService: ConsentService
): Presenter {

    override fun bind(view: MonthDetailView?) {
        this.view = view
    }

    override fun start(month: CFHistoryMonth) {
        view?.setupRecyclerView()

        // Cancelling the earlier job stops repeated start or reload calls from delivering two
        // results to the view.
        job?.cancel()
        job = CoroutineScope(contextPool.mainContext).launch {

            when (val networkResponse : NetworkResponse<ArrayList<CFHistoryMonthStatement>, CFBaseModel> = historyService.getMonthStatements(
                    month.id
            )) {
                is NetworkResponse.Success -> {
                    view?.hideLoading()
                    view?.showStatements(networkResponse.body)
                }
                is NetworkResponse.ServerError -> {
                    val errorCode = networkResponse.body?.code
                    // When the response has no HTTP code, 499 is passed instead. The lambda that
                    // shows the server message goes along with it.
                    AuthErrorHandler.handleAuthError( errorCode,networkResponse.code ?: 499, view) {
                        view?.showErrorMessage(networkResponse.body?.message)
                    }

                }
                else -> view?.showError()

            }

        }
    }

    override fun reload(month: CFHistoryMonth) {
        this.view?.showLoading()
        start(month)
    }

    override fun unbind() {
        job?.cancel()
    }

    private var job: Job? = null
}
