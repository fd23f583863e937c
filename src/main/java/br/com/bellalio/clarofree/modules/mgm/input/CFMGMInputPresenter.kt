/*
 * Validates and submits a code: it checks the session, rejects blank input and otherwise calls
 * redeemPromotion in a coroutine on the provider's main context. The order inside the coroutine is
 * to log the request, await the response, hide loading, then show either success or an error built
 * from the response. loadJob holds the most recent request so unbind can cancel it.
 * loadDescription passes remote-config text and a regex to the view for highlighting.
 */
package br.com.bellalio.clarofree.modules.mgm.input

import api.ConsentService
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.promotion.CFRewardPromotion
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A different coroutine context provider can be passed in place of the default.
 */
class CFMGMInputPresenter(
        var view: MgmInputView?,
        private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
        private val services: ConsentService,
        private val error: CFErrorModel.Creator

) : MgmInputPresenter {

    /**
     * ATTRIBUTES
     * 
     */

    private var loadJob: Job? = null

    /**
     * COMPONENT INTERFACE
     * 
     */

    override fun bind(view: MgmInputView?) { this.view = view }

    /**
     * Each send overwrites loadJob, so only the latest request is cancelled here.
     */
    override fun unbind() { loadJob?.cancel() }

    /**
     * PRESENTER INTERFACE
     * 
     */
    
    override fun onCodeChanged(code: String?) {

        // The session check runs first, so a logged-out user is sent away whatever the code is. A
        // null or blank code while logged in does nothing.
        if (CFSessionManager.isLoggedOut()) {
            view?.close()

        } else if (!code.isNullOrBlank()) sendCodeBtnClicked(code)
    }

    override fun onTermsClicked() = view?.openTermsLink() ?: Unit

    /**
     * For example, in the text "Ganhe 100 moedas. Agora" the match is "100 moedas.".
     */
    override fun loadDescription() {

        // the description has a highlighted part
        // defined by a regex based on the text
        // {n} moedas.

        val regex  = """\d+\s+moedas\.""".toRegex()
        val text = CFFirebaseRemoteConfigWrapper.mgmInputDescription

        // pass to view
        view?.highlightDescription(regex, text)
    }

    override fun sendCodeBtnClicked(code: String) {

        // Whitespace-only input counts as blank and gets the error without a request.
        if (code.isBlank()) {
            view?.showEmptyCodeError()

        } else {

            // show loading
            view?.showLoading()

            // api call
            loadJob = CoroutineScope(contextPool.mainContext).launch {

                view?.trackInputRequested()
                // The coroutine suspends here until the call returns a NetworkResponse.
                val response = services.redeemPromotion(
                        request = CFRewardPromotion(code = code)
                )

                // hide loading
                view?.hideLoading()

                // Every non-Success result goes to the else branch and is turned into an error
                // model by error.create.
                if (response is NetworkResponse.Success) {
                    view?.trackInputSuccess()
                    view?.showSuccessDialog(response.body)

                } else {
                    view?.trackInputError()
                    view?.showError(error.create(response))
                }

            }
        }
    }
}
