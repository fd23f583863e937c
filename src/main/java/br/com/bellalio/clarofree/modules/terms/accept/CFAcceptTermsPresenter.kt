/*
 * Handles the terms screen's actions. Accepting the terms posts an opt-in and, if the call
 * succeeds, records acceptance on the stored user. It then fetches questions and closes the view.
 * Work runs in coroutines on the provider's main context, and setView can swap or clear the
 * nullable view.
 */
package br.com.bellalio.clarofree.modules.terms.accept

import br.com.bellalio.clarofree.core.model.optin.CFOptInRequest
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.PreferenceStore
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.ConsentService

class CFAcceptTermsPresenter(
    private var view: CFAcceptTermsView?,
    private val contextProvider: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val termsService: ConsentService
) : CFAcceptTermsPresenterContract {

    private var job: Job? = null

    override fun closeIfTermsAccepted() {
        // A null user or an unset flag both leave the view open.
        if (PreferenceStore.user?.termsAccepted == true) {
            view?.close()
        }
    }

    override fun positiveBtnPressed() {
        view?.showContent()
        job = CoroutineScope(contextProvider.mainContext).launch {
            val termsParams = CFOptInRequest(true)
            val termsAcceptedResponse = termsService.optIn(termsParams)
            // A failed opt-in leaves the stored user unchanged, but questions are still requested
            // below.
            if (termsAcceptedResponse is NetworkResponse.Success) {
                val user = PreferenceStore.user
                if (user != null) {
                    user.termsAccepted = true
                    // Writes the user back under PREF_USER so that closeIfTermsAccepted sees the
                    // accepted flag.
                    PreferenceStore.put("PREF_USER", user)
                }
            }
            callQuestions()
        }
    }

    /**
     * Only the opt-in coroutine is stored in job, so this cancels that launch alone.
     */
    override fun cancelRequests() = job?.cancel() ?: Unit

    fun callQuestions() {
        CoroutineScope(contextProvider.mainContext).launch {
            val questionsResponse = termsService.getQuestions()
            if (questionsResponse is NetworkResponse.Success) {
                val questions = questionsResponse.body
                // An empty question list skips the questions screen.
                if (!questions.isEmpty()) {
                    view?.openQuestions(questions)
                }
            }
            // The view closes after an opened list, an empty list or a failed call alike.
            view?.close()
        }
    }

    override fun setView(view: CFAcceptTermsView?) {
        this.view = view
    }

    override fun onNegativeButtonClicked() = view?.showNegativeDialog() ?: Unit

    override fun showPrivacyText(text: String) =
        view?.setLinkedText(text, "Política de Privacidade") ?: Unit
}
