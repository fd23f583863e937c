/*
 * Drives the package detail screen: it fills the view from a CFPackage and, on redeem, sends a
 * withdraw request and turns the NetworkResponse into view calls. redeemPackage shows loading and
 * launches a coroutine on the main context, kept in job. The coroutine sends either a custom
 * request built from the SMS, data and voice offer values or a plain request by package id. It
 * then dismisses the dialog and branches on Success, ServerError, NetworkError or UnknownError.
 * The view is nullable and every call goes through ?., so with no view the UI updates are skipped,
 * and unbind cancels the latest job.
 */
package br.com.bellalio.clarofree.modules.redeempackage.details

import br.com.bellalio.clarofree.core.exception.CFPackagePurchaseException
import br.com.bellalio.clarofree.core.model.home.CFCreditType
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.core.model.home.CFPackageType
import br.com.bellalio.clarofree.core.model.withdraw.CFCustomWithdrawRequest
import br.com.bellalio.clarofree.core.model.withdraw.CFWithdrawRequest
import br.com.bellalio.clarofree.util.AuthErrorHandler
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyParam
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.elronex.ElronexInitializer
import api.ConsentService
import app.logging.Logger

class CFPackageDetailPresenter(
    var view: CFPackageDetailView?,
    private val contextProvider: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val packageService: ConsentService
) : CFPackageDetailPresenterContract {

    /**
     * Holds only the most recent redeem coroutine, so each redeemPackage call replaces it and
     * unbind cancels that one.
     */
    private var job: Job? = null

    override fun bind(view: CFPackageDetailView?) {
        this.view = view
    }

    override fun unbind() {
        this.job?.cancel()
    }

    override fun onPackagePrizes(cfPackage: CFPackage) {
        // Turns the spannable prize text into a plain String, so any styling spans are dropped
        // here, unlike bindPackage, which passes the builder itself.
        view?.showPrizes(cfPackage.prizesSpannableStringBuilder.toString(), cfPackage.total, cfPackage.terms)
    }

    override fun onBackPressed() {
        view?.dismissWithdrawSheet()
    }

    override fun redeemPackage(cfPackage: CFPackage) {
        view?.showLoading()

        // View calls inside this coroutine run on contextProvider.mainContext.
        job = CoroutineScope(contextProvider.mainContext).launch {
            val response =
                when (cfPackage.type) {
                    CFPackageType.CUSTOM -> {
                        // first throws if no offer has the matching profile type, so a CUSTOM
                        // package must carry an SMS, a DATA and a VOICE offer.
                        val sms = cfPackage.offers.first { it.profile?.profileType == CFCreditType.SMS }.value
                        val data = cfPackage.offers.first { it.profile?.profileType == CFCreditType.DATA }.value
                        val voice = cfPackage.offers.first { it.profile?.profileType == CFCreditType.VOICE }.value
                        val body = CFCustomWithdrawRequest(data, sms, voice)
                        packageService.requestCustomWithdraw(body)
                    }
                    else -> {
                        val body = CFWithdrawRequest(cfPackage.id)
                        packageService.requestWithdraw(body)
                    }
                }

            // Runs before the branch, so the dialog is dismissed in every outcome.
            view?.dismissDialog()

            when (response) {
                is NetworkResponse.Success -> {
                    view?.onRedeemSuccess()

                    //Ads Builder(Interstitial)
                    val dfp = CFFirebaseRemoteConfigWrapper.getPackageRedeemInterstitialAdControl()
                        ?.takeIf { dfp ->
                            dfp.enabled
                        }?.adUnitId
                    // dfp is null when the remote-config control is missing or disabled or has no
                    // ad unit id, and an empty id also falls to the plain success message.
                    if (dfp.isNullOrEmpty()) {
                        view?.showSuccess(response.body.title, response.body.message)
                    } else {
                        view?.showInterstitialAd(dfp, response.body.title, response.body.message)
                    }

                    // Journey tracking runs after the success UI, and any Throwable is logged
                    // here, so a tracking failure cannot affect the redeem result.
                    try {
                        val journey = ElronexInitializer.createJourneyTracker()
                        journey.findAndExecuteRuleFor(JourneyTrigger.REDEEM_PACKAGE, JourneyParam.PackageParam(cfPackage))
                    } catch (t: Throwable) {
                        Logger.Forest.tag("#JourneyBuilderTriggerManager")
                            .logThrowableWithMessage(t, "Error executing event dispatch: MobilePush has not been initialized yet.")
                    }
                }
                is NetworkResponse.ServerError -> {
                    // Passes the body's error code and the HTTP code, using 499 if that is null;
                    // the branch below runs only when the handler invokes onDefault.
                    AuthErrorHandler.handleAuthError(response.body?.code, response.code
                        ?: 499,
                        view,
                        onDefault = {
                            if (response.body?.code == "NO_CREDIT") {
                                // The NO_CREDIT path reports through its own view calls and is not
                                // recorded to Crashlytics.
                                view?.onRedeemNoCredit()
                                view?.showNoCreditError(response.body?.title, response.body?.message)
                            } else {
                                // The recorded message carries the HTTP status, for example 500
                                // gives "package_purchase_response_500".
                                FirebaseCrashlytics.getInstance().recordException(
                                    CFPackagePurchaseException("package_purchase_response_${response.code}")
                                )

                                view?.onRedeemError()
                                view?.hideLoading()
                                view?.showError(response.body?.title, response.body?.message)
                            }
                        })
                }

                is NetworkResponse.NetworkError -> {
                    // Uses the error's message, or "NetworkError" when it is null, as the
                    // Crashlytics exception text.
                    response.error.run {
                        FirebaseCrashlytics.getInstance().recordException(
                            CFPackagePurchaseException(message ?: "NetworkError")
                        )
                    }
                    view?.onRedeemError()
                    view?.hideLoading()
                    // Called with no arguments, so title and message take the interface defaults
                    // of null.
                    view?.showError()
                }

                is NetworkResponse.UnknownError -> {
                    response.error.run {
                        FirebaseCrashlytics.getInstance().recordException(
                            CFPackagePurchaseException(message ?: "UnknownError")
                        )
                    }
                    view?.onRedeemError()
                    view?.hideLoading()
                    view?.showError()
                }
            }
        }
    }

    override fun bindPackage(cfPackage: CFPackage) {
        view?.setPackageName(cfPackage.name)
        // Passes the SpannableStringBuilder itself, so its styling reaches the view.
        view?.showPrizesText(cfPackage.prizesSpannableStringBuilder)
        view?.showTotal(cfPackage.total)
    }
}
