/*
 * Drives the home screen. start launches the home request on contextPool, and a successful
 * response updates the wallet balance, stores the credit flags and redemption packages in
 * SessionManager, and picks the view state. Right after launching, it reads two remote-config
 * controls that set up or disable widgets, without waiting for the request. Ad playback results of
 * certain media types can trigger a fallback campaign, either the stored one or one fetched from
 * AAAdsManager. start and callFallbackZone share the single job field, so cancelCalls cancels
 * whichever of them launched last.
 */
package br.com.bellalio.clarofree.modules.main.home

import android.content.Context
import androidx.fragment.app.Fragment
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponseStatus
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.auth.CFUser
import br.com.bellalio.clarofree.core.model.home.CFCredit
import br.com.bellalio.clarofree.core.model.home.CFCreditType
import br.com.bellalio.clarofree.core.model.home.CFHomeResponse
import br.com.bellalio.clarofree.core.model.home.toDtoPackages
import br.com.bellalio.clarofree.util.CFAnalytics
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFErrorHandler
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.SessionManager
import br.com.bellalio.clarofree.util.extensions.showMedia
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import service.HomeService
import kotlin.math.roundToInt

class CFHomeFragmentPresenter (
        private var view: HomeView?,
        private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
        private val homeService: HomeService
) : HomePresenter {

    /**
     * Holds the most recent launch from either start or callFallbackZone.
     */
    private var job: Job? = null
    private var homeResponse: CFHomeResponse? = null
    /**
     * Captured at each start and read later by the terms check inside the coroutine.
     */
    private var user: CFUser? = null

    override fun attachView(view: HomeView) {
        this.view = view
    }

    fun getView() = view

    override fun setLoading(loading: Boolean) {
        if (loading) getView()?.showLoading() else getView()?.hideLoading()
    }

    override fun start(context: Context) {
        getView()?.showStartLoading()

        user = SessionManager.getUser()

        // The job field keeps only the latest launch. A new start cancels the previous launch
        // before replacing it, and cancelCalls cancels only the current one.
        job?.cancel()
        job = CoroutineScope(contextPool.coroutineContext).launch {
            val response = homeService.getHome()
            when (response) {
                is NetworkResponse.Success -> {

                    homeResponse = response.body
                    // The balance is updated before the terms check below compares
                    // getCurrentBalance against 50.
                    CFWalletManager.getInstance(context).updateBalance(response.body.wallet.balance)
                    homeResponse?.let { home ->
                        val userData = home.credits.first { it.type == CFCreditType.DATA }
                        // Stores the inverse of availability: when DATA is not available, the flag
                        // is true.
                        SessionManager.put("PREF_CALL_FALLBACK_ZONE", !userData.available)

                        // Credits are rendered only for logged-out users; logged-in users get
                        // showLoggedIn alone.
                        if (CFSessionManager.isLoggedIn()) {
                            getView()?.showLoggedIn()
                        } else {
                            getView()?.showLoggedOut()
                            showCredits(home.credits)
                        }

                        getView()?.showContent()

                        val creditDto = home.credits.first { it.type == CFCreditType.DATA }
                        // onMediaPlayResult reads this flag to decide whether a connection error
                        // should trigger a fallback.
                        SessionManager.put("PREF_HAS_CREDIT", creditDto.available)

                        val packagesRedemption = home.toDtoPackages()
                        SessionManager.put("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST", packagesRedemption)

                        val userData1 = user
                        // The popup needs a known user who has not accepted the terms and a
                        // balance of at least 50, so a balance of 49 shows nothing and 50 shows
                        // it.
                        if (userData1 != null && !userData1.termsAccepted) {
                            if (CFWalletManager.getCurrentBalance() >= 50) {
                                getView()?.showRedemptionPopup()
                            }
                        }
                    }
                }
                is NetworkResponse.ServerError -> {
                    // Passes both the body's code and the HTTP status, with a lambda that shows
                    // the server's message.
                    CFErrorHandler.handle(response.body?.code, response.code, getView()) {
                        getView()?.showError(response.body?.message)
                    }
                }
                else -> getView()?.showError()
            }
        }

        CFFirebaseRemoteConfigWrapper.getIntelifiHomeControl().apply {
            when {
                enabled -> getView()?.setupIntelifi(baseUrl.toString(), timeout)
                else -> getView()?.disableIntelifi()
            }
        }

        CFFirebaseRemoteConfigWrapper.getOutbrainHomeControl().apply {
            when {
                enabled -> getView()?.setupOutbrain(widgetId.toString(), installationKey.toString(), baseUrl.toString(), height)
                else -> getView()?.disableOutbrain()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * resetViews runs first, then start cancels the running job and launches a new load.
     */
    override fun refresh(context: Context) {
        getView()?.resetViews()

        start(context)
    }

    override fun cancelCalls() {
        FirebaseCrashlytics.getInstance().log("CFHomeFragmentPresenter - cancelCalls")
        // This reaches only the job stored last, which may be a fallback request rather than the
        // home load.
        job?.cancel()
    }

    override fun onMediaPlayResult(fragment: Fragment, zoneId: String, mediaType: String, result: AAMediaPlayResult) {
        // Only these four media types qualify, and only a CONNECTION_ERROR while PREF_HAS_CREDIT
        // is false calls the fallback.
        if ((mediaType == "programatica" ||
                        mediaType == "vpaid" ||
                        mediaType == "vastSurvey" ||
                        mediaType == "vpaidSurvey")) {

            if (!SessionManager.getBoolean("PREF_HAS_CREDIT")) {
                when (result) {
                    AAMediaPlayResult.CONNECTION_ERROR -> {
                        callFallbackZone(fragment, zoneId)
                    }
                    else -> { }
                }
            }
        }
    }

    fun callFallbackZone(fragment: Fragment, zoneId: String) {
        val context = fragment.requireContext()

        CFAnalytics.logEvent(context, "fallback_requested")

        // The fallback runs only when a session user exists; the user value itself is not used.
        SessionManager.getUser()?.let { _ ->
            val fallbackCampaign = SessionManager.getFallbackCampaign()

            // Use the stored fallback campaign if there is one, otherwise request it
            fallbackCampaign?.let { campaignResponse ->
                SessionManager.remove("PREF_FALLBACK_ZONE_BODY")

                showCampaign(campaignResponse, 1983, fragment)
            } ?: run {
                // Replaces job without cancelling it, so a home load still running is no longer
                // reachable by cancelCalls or by the next start.
                job = CoroutineScope(contextPool.coroutineContext).launch {
                    // The cancel callback reads job when it is invoked, so it cancels whatever job
                    // holds at that moment.
                    getView()?.showLoadingDialog("Aguarde", "Carregando publicidade") { job?.cancel() }
                    val response = AAAdsManager.getCampaign(context, zoneId, 1)
                    getView()?.hideLoadingDialog()

                    val firstMedia = response.campaignResponse?.campaigns?.firstOrNull()?.mainData?.media
                    when {
                        // A SUCCESS status with a first campaign holding media is shown.
                        response.responseStatus == AACampaignResponseStatus.SUCCESS && !firstMedia.isNullOrEmpty() -> showCampaign(response.campaignResponse!!, 1983, fragment)
                        else -> CFAnalytics.logEvent(context, "fallback_request_error")
                    }
                }
            }
        }
    }

    private fun showCampaign(campaign: AACampaignResponse, id: Int, fragment: Fragment) {
        // The coroutine can finish after the fragment is detached; without this check,
        // requireContext would throw.
        if (fragment.isAdded) {
            // Indexes the first campaign and the first media directly. The request path has
            // already checked that media is non-empty, but the stored campaign is not checked.
            val media = campaign.campaigns[0].mainData.media[0]

            media.showMedia(fragment.requireContext(), id, fragment)
        }
    }

    private fun showCredits(credits: List<CFCredit>) {
        credits.forEach {
            // A positive total gives a rounded percentage, for example usable 1.5 and total 6 give
            // 0.25 × 100 = 25. A non-positive total gives 0.
            val percentage = if (it.total > 0) ((it.usable / it.total) * 100).roundToInt() else 0

            // Only DATA credits are rendered; all other types are skipped.
            when (it.type) {
                CFCreditType.DATA -> {
                    if (it.errorMessage.isNullOrBlank()) {
                        when {
                            // A positive total shows the percentage gauge, and a total of zero or
                            // less is shown as unlimited.
                            it.total > 0 -> getView()?.showCredit(percentage, it.usable, it.total, it.unit)
                            it.total <= 0 -> getView()?.showUnlimitedCredit()
                            else -> getView()?.showCreditError(it.errorMessage)
                        }
                    } else {
                        // A non-blank error message takes precedence over the totals.
                        getView()?.showCreditError(it.errorMessage)
                    }
                }
            }
        }
    }
}
