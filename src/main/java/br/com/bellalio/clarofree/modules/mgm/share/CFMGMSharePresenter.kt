/*
 * Loads the user's referral code and drives the share screen through ShareView. start() checks the
 * session, fetches the code on a background dispatcher, and returns to the main thread to update
 * the view. The loaded code is kept in a field, and share and requestCopy later read it from
 * there.
 */
package br.com.bellalio.clarofree.modules.mgm.share

import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.DeepLinkHandler
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import api.ConsentService

class CFMGMSharePresenter(
    private var view: ShareView?,
    private val services: ConsentService,
    private val error: CFErrorModel.Creator,
    private val deepLinkCreator: DeepLinkHandler.MgmLinkBuilder
) : SharePresenter {

    override fun unbind() {
        scope.cancel()
    }

    /**
     * Builds the text from the remote template with the link as the first format argument and the
     * code as the second. For example, "Baixe: %s\nCódigo: %s" with link L and code ABC gives
     * "Baixe: L\nCódigo: ABC".
     */
    override fun share() {
        view?.trackShareClick()
        val link = deepLinkCreator.buildMgmShareLink(code)
        // Remote config stores line breaks as a literal "\n"
        val shareText = CFFirebaseRemoteConfigWrapper.mgmShareText.replace("\\n", "\n")
        val finalText = String.format(shareText, link, code)

        view?.shareText(finalText)
    }

    override fun requestCopy() {
        view?.copyCode(code)
    }

    override fun openTerms() {
        view?.openTermsPdf()
    }

    /**
     * Adding Dispatchers.Default replaces MainScope's main dispatcher, so launch runs off the main
     * thread. For that reason, view calls are wrapped in withContext(Main).
     */
    private val scope = MainScope() + Dispatchers.Default
    private var code: String = ""

    override fun start() {
        // A logged-out user gets the screen closed before any loading is shown or any request is
        // made.
        if (CFSessionManager.isLoggedOut()) {
            view?.close()
            return
        }

        view?.showLoading()

        scope.launch {
            val result = services.getRewardShare()
            when (result) {
                is NetworkResponse.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        // Stores the code before calling showCode, so later copy and share taps
                        // use the fetched value.
                        code = result.body.code
                        view?.showCode(code)
                        highlightCoins()
                    }
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        // Any non-success response, network or server, is turned into an error
                        // model for the retry overlay.
                        view?.showError(error.create(result))
                    }
                }
            }
        }
    }

    fun highlightCoins() {
        // Matches a count followed by "moedas.", for example "50 moedas.", in the remote
        // description.
        val regex = Regex("\\d+\\s+moedas\\.")
        val description = CFFirebaseRemoteConfigWrapper.mgmShareDescription
        view?.highlightDescription(regex, description)
    }

    fun getView(): ShareView? {
        return view
    }

    override fun bind(view: ShareView?) {
        this.view = view
    }
}
