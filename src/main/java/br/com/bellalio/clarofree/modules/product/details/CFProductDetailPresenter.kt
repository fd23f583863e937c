/*
 * Carries out the withdraw of a package through ConsentService and tells the ProductDetailView
 * what to show and what to track. purchase and cancelWithdraw only open or close the sheet.
 * withdraw shows loading and sends the request in a coroutine on the main context. It then
 * dismisses the dialog and maps the NetworkResponse to success, error and tracking calls. The view
 * is reached through a safe call at each step, so while it is null those steps do nothing.
 */
package br.com.bellalio.clarofree.modules.product.details

import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.core.model.withdraw.CFWithdrawRequest
import br.com.bellalio.clarofree.util.AuthErrorHandler
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.ConsentService

class CFProductDetailPresenter(
    view: ProductDetailView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val packageService: ConsentService
) : ProductDetailPresenter {

    /**
     * Only the latest withdraw job is kept, so unbind cancels just that one.
     */
    private var requestJob: Job? = null
    var view: ProductDetailView? = view

    override fun bind(view: ProductDetailView?) {
        this.view = view
    }

    override fun unbind() {
        requestJob?.cancel()
    }

    override fun purchase(cfPackage: CFPackage) {
        view?.showWithdrawSheet(cfPackage.name, cfPackage.total, cfPackage.terms)
    }

    override fun cancelWithdraw() {
        view?.dismissWithdrawSheet()
    }

    override fun withdraw(cfPackage: CFPackage) {
        view?.showWithdrawLoading()

        val request = CFWithdrawRequest(cfPackage.id)

        requestJob = CoroutineScope(contextPool.mainContext).launch {
            val response = packageService.requestWithdraw(request)

            // This runs for every outcome, before the result is shown.
            view?.dismissDialog()

            when (response) {
                is NetworkResponse.Success -> {
                    view?.trackPurchase()

                    view?.showWithdrawSuccess(response.body.message)
                }
                is NetworkResponse.ServerError -> response.let {
                    val code: String? = it.body?.code
                    // A missing HTTP code is treated as status 499.
                    val status: Int = it.code ?: 499
                    // AuthErrorHandler receives the body code, the status and the view, together
                    // with a block that tracks NO_CREDIT separately from other failures. The block
                    // also passes the server's title and message to showError.
                    AuthErrorHandler.handleAuthError(
                        code,
                        status,
                        view,
                    ) {
                        if (it.body?.code == "NO_CREDIT") {
                            view?.trackNoCredit()
                        } else {
                            view?.trackError()
                        }

                        view?.showError(it.body?.title, it.body?.message)
                    }

                }
                is NetworkResponse.NetworkError -> {
                    view?.trackError()

                    // With no arguments, showError gets null for both and falls back to the
                    // default error texts.
                    view?.showError()
                }
                is NetworkResponse.UnknownError -> {
                    view?.trackError()

                    view?.showError()
                }
            }
        }
    }

    override fun showPackageDetails(cfPackage: CFPackage) {
        view?.apply {
            setupToolbar()

            setPackageName(cfPackage.name)

            setDescription(cfPackage.description)
        }
    }
}
