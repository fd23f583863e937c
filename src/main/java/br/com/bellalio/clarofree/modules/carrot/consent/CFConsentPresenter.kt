/*
 * Controls the consent screen. requestConsent moves the view to its next page and asks for the
 * consent status. Unless a 204 ServerError reports prior acceptance, it then grants either a
 * product package or an event package. The grant response decides between a delayed acceptAfter
 * and setAccepted(false). Both coroutine jobs are kept so that unbind can cancel them together
 * with the view's timer, and every view call goes through the nullable view.
 */
package br.com.bellalio.clarofree.modules.carrot.consent

import br.com.bellalio.clarofree.core.model.carrot.pack.CFGrantCarrotPackRequest
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import api.ConsentService

class CFConsentPresenter(
    private var view: ConsentScreen?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private var api: ConsentService? = null
) : ConsentView {

    /**
     * giveJob holds the grant call and grantJob holds the status check. Each new request
     * overwrites these references.
     */
    private var giveJob: Job? = null
    private var grantJob: Job? = null

    override fun bind(view: ConsentScreen?) {
        this.view = view
    }

    /**
     * The view is kept; cancelTimer stops its acceptance timer.
     */
    override fun unbind() {
        this.giveJob?.cancel()
        this.grantJob?.cancel()

        view?.cancelTimer()
    }

    override fun setConsentChecked(checked: Boolean) {
        if (checked) {
            view?.enableConfirmButton()
        } else {
            view?.disableConfirmButton()
        }
    }

    override fun requestConsent(
        eventId: Long?,
        url: String?,
        type: CFConsentActivity.CFConsentType?
    ) {
        view?.showNextPage()
        
        grantJob = CoroutineScope(contextPool.mainContext).launch {
            // A null api makes this null, which goes to the grant path, and
            // handleGrantResponse(null) then refuses. A ServerError with any code other than 204
            // does nothing further.
            when (val response = api?.getConsentStatus()) {
                // Only a 204 answer of this kind counts as already accepted
                is NetworkResponse.ServerError -> if (response.code == 204) view?.setAccepted(
                    accepted = true
                )
                else -> giveCarrotPackage(type, eventId)
            }
        }
    }

    private fun giveCarrotPackage(
        type: CFConsentActivity.CFConsentType?,
        eventId: Long?
    ) {
        // The loading tag is logged before the grant request starts, whatever its outcome.
        view?.logLoadingTag()

        giveJob = CoroutineScope(contextPool.mainContext).launch {
            if (type == CFConsentActivity.CFConsentType.PRODUCT) {
                handleGrantResponse(
                    api?.grantProductPackage()
                )
            } else {
                handleGrantResponse(
                    api?.grantCarrotPackage(
                        CFGrantCarrotPackRequest(
                            eventId
                        )
                    )
                )
            }
        }
    }

    /**
     * The parameter is Any? so that it can take either a NetworkResponse or a Retrofit Response.
     * Example: ServerError 204 leads to acceptAfter(delay), while ServerError 500 is not a
     * Response, so it reaches the last branch and is refused.
     */
    private fun handleGrantResponse(response: Any?) {
        // Remote-config delay passed to acceptAfter before acceptance.
        val delay = CFFirebaseRemoteConfigWrapper.instance.getActivateCarrotPackageMillis()
        // This is null for anything that is not a ServerError.
        val cnrCode = (response as? NetworkResponse.ServerError<*>)?.code

        // A 204 answer is handled like a successful grant
        if (response is NetworkResponse.Success<*, *> || response is NetworkResponse.ServerError<*> && cnrCode != null && cnrCode == 204) {
            view?.acceptAfter(
                delay
            )
        } else if (response is Response<*>) {
            // Any 2xx Retrofit response accepts after the same remote-config delay; other codes
            // refuse at once.
            if (response.isSuccessful) {
                view?.acceptAfter(
                    delay
                )
            } else {
                view?.setAccepted(accepted = false)
            }
        } else {
            view?.setAccepted(accepted = false)
        }
    }
}
