/*
 * Drives the consent screen: onResponse wraps every agreement of every purpose for the view and
 * gates the continue button, onContinue turns the user's choices into one answer request, and
 * close sends a remind-later answer when nothing was saved. The agreement wrappers are state
 * shared by onContinue and onAgreementChanged. Network calls run on Dispatchers.Default, and each
 * view update switches back to the main thread. onResponse must run before onContinue, and close
 * ends the presenter's coroutines.
 */
package br.com.bellalio.clarofree.modules.consent

import android.content.Context
import api.ConsentService
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.consent.CFConsentAgreement
import br.com.bellalio.clarofree.core.model.consent.CFConsentAnswerRequest
import br.com.bellalio.clarofree.core.model.consent.CFConsentResponse
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class CFConsentPresenter(
    private val view: ConsentView,
    private val service: ConsentService
) : ConsentListener {

    /**
     * Work launched here runs off the main thread; cancelling it in close also drops any view
     * updates that an unfinished onContinue would still make.
     */
    private val scope: CoroutineScope = MainScope() + Dispatchers.Default
    /**
     * Both lateinit fields are set only in onResponse, so onContinue before that throws.
     */
    private lateinit var consent: CFConsentResponse
    private lateinit var agreements: List<CFConsentAgreement>
    /**
     * Becomes true only after a successful send, and tells close whether a remind-later answer is
     * still needed.
     */
    private var saved = false

    override fun onContinue() {
        view.showLoading()
        scope.launch {
            // ACCEPTED only when every agreement is ACCEPT; with no agreements all() is true, so
            // the answer is ACCEPTED.
            val action = if (agreements.all { it.selected == CFConsentAgreement.Option.ACCEPT }) {
                CFConsentAnswerRequest.Action.ACCEPTED
            } else {
                CFConsentAnswerRequest.Action.NOT_ACCEPTED
            }
            // Rebuilds the server's purpose structure, pairing each raw agreement with its wrapper
            // by equality; agreements without a wrapper are dropped, and null purposes give an
            // empty list.
            val purposes = consent.purposes?.map { purpose ->
                CFConsentAnswerRequest.Purpose(
                    purpose.id,
                    purpose.agreements.mapNotNull { agreement ->
                        agreements
                            .firstOrNull { it.agreement == agreement }
                            ?.let {
                                CFConsentAnswerRequest.Agreement(
                                    agreement.id,
                                    CFConsentAnswerRequest.Option(it.selectedToAgreement)
                                )
                            }
                    }
                )
            } ?: emptyList()
            val request = CFConsentAnswerRequest(action, purposes)
            val response = service.sendAnswer(request)
            when (response) {
                is NetworkResponse.Success -> withContext(Dispatchers.Main) {
                    saved = true
                    view.showSuccess()
                    view.hideLoading()
                }
                is NetworkResponse.ServerError -> withContext(Dispatchers.Main) {
                    view.hideLoading()
                    // Here and in the branches below, the view must also be a Context, or this
                    // cast throws.
                    val error = response.body?.message ?: (view as Context).getString(R.string.generic_error)
                    view.showError(error)
                }
                is NetworkResponse.NetworkError -> withContext(Dispatchers.Main) {
                    view.hideLoading()
                    view.showError((view as Context).getString(R.string.no_internet_connection))
                }
                is NetworkResponse.UnknownError -> withContext(Dispatchers.Main) {
                    view.hideLoading()
                    view.showError((view as Context).getString(R.string.generic_error))
                }
            }
        }
    }

    override fun onResponse(consent: CFConsentResponse) {
        this.consent = consent
        // Flattens agreements across all purposes, so a purpose with two agreements plus a purpose
        // with one gives three wrappers.
        agreements = consent.purposes
            ?.flatMap { it.agreements }
            ?.map { CFConsentAgreement(it) }
            ?: emptyList()
        view.showAgreements(agreements)
        view.setButtonEnabled(agreements.all { it.selected != CFConsentAgreement.Option.NONE })
    }

    override fun onAgreementChanged(agreement: CFConsentAgreement) {
        // Rechecks the whole list rather than the changed agreement, so the result reflects
        // whatever selections the shared wrappers hold.
        view.setButtonEnabled(agreements.all { it.selected != CFConsentAgreement.Option.NONE })
    }

    override fun close() {
        if (!saved) {
            // Runs outside the presenter's scope so it survives the cancellation below
            MainScope().launch(Dispatchers.Default) {
                service.sendAnswer(CFConsentAnswerRequest(CFConsentAnswerRequest.Action.REMIND_ME_LATER, null))
            }
        }
        scope.cancel()
    }

}
