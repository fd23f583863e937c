package br.com.bellalio.clarofree.modules.product.details

import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.core.model.withdraw.CFWithdrawRequest
import br.com.bellalio.clarofree.util.AuthErrorHandler
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.haroldadmin.cnradapter.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import service.ConsentService

/**
 * view is nullable and every callback is null-safe, so results that arrive after view is cleared
 * are dropped.
 */
class CFProductDetailPresenter(
    view: ProductDetailView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val packageService: ConsentService
) : ProductDetailPresenter {

    private var requestJob: Job? = null
    override var view: ProductDetailView? = view

    /**
     * Cancels only the job stored last, because each withdraw overwrites requestJob.
     */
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
        view?.hideWithdrawSheet()

        val request = CFWithdrawRequest(cfPackage.id)

        requestJob = CoroutineScope(contextPool.mainContext).launch {
            val response = packageService.withdraw(request)

            // The dialog is dismissed before any response branch, so every outcome starts with it
            // closed.
            view?.dismissDialog()

            when (response) {
                is a_2.d_2 -> {
                    view?.trackPurchase()

                    view?.showWithdrawSuccess(response.c().message)
                }
                is a_2.c_2 -> response.let {
                    val code: String? = it.a()?.code
                    // A missing HTTP status is passed on as 499.
                    val status: Int = it.b() ?: 499
                    // AuthErrorHandler decides from code and status whether the lambda with the
                    // tracking and error display runs.
                    AuthErrorHandler.handleAuthError(
                        code,
                        status,
                        view,
                    ) {
                        // NO_CREDIT gets its own analytics event. The error text still comes from
                        // the response.
                        if (it.a()?.code == "NO_CREDIT") {
                            view?.trackNoCredit()
                        } else {
                            view?.trackError()
                        }

                        view?.showError(it.a()?.title, it.a()?.message)
                    }

                }
                is a_2.b_2 -> {
                    // Without server details, showError() falls back to the view's default title
                    // and text.
                    view?.trackError()

                    view?.showError()
                }
                is a_2.e_2 -> {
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
