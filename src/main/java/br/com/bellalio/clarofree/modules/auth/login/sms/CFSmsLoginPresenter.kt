/*
 * Verifies an SMS code on behalf of a bound SmsLoginView. validateToken shows a loading dialog,
 * then launches a coroutine on the main context that calls the session's login or register method.
 * When it ends, it dismisses the dialog and routes the CFResult to tracking, navigation or error
 * dialogs. Only the latest job is kept, and a new call, cancelValidation or unbind cancels it. The
 * view can be null or replaced through bind, so each callback goes through getView() and is
 * skipped while it is null.
 */
package br.com.bellalio.clarofree.modules.auth.login.sms

import android.content.Context
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CFSmsLoginPresenter(view: SmsLoginView?,
                          private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
                          private val session: CFSessionManager,
                          private val msisdn: String,
                          private val secureNonce: String?,
                          private val register: Boolean) : ConsentView {

    private var view: SmsLoginView? = view
    private var validationJob: Job? = null

    override fun validateToken(token: String, context: Context, hasWifiConnection: Boolean) {
        getView()?.showLoadingDialog()

        // Each call cancels the previous job, then launches a new one on the main context and
        // stores it in validationJob, so cancelValidation reaches the only live one.
        validationJob?.cancel()
        validationJob = CoroutineScope(contextPool.mainContext).launch {
            // Login sends the Wi-Fi flag, but registration does not use it.
            val result = when (register) {
                false -> session.loginSmsWithToken(
                    msisdn, token, secureNonce, hasWifiConnection
                )
                true -> session.registerWithToken(msisdn, token, secureNonce)
            }

            // The loading dialog is dismissed before the result is inspected, whichever outcome
            // arrives.
            getView()?.dismissDialog()

            if (result is CFResult.Success) {
                getView()?.trackSuccess()
                getView()?.trackLoginSms()
                getView()?.navigateToMain()
            } else if (result is CFResult.Failure) {
                // Play Integrity failures go to Crashlytics. The no-connection subtype returns
                // early after dismissAll, so the final showDialog is skipped for it.
                if (result.cause is CFSessionManager.PlayIntegrityError) {
                    FirebaseCrashlytics.getInstance().recordException(result.cause)
                    if (result.cause is CFSessionManager.PlayIntegrityNoConnectionError) {
                        getView()?.trackNoConnectionError()
                        getView()?.dismissAll()
                        return@launch
                    }
                    // Other integrity errors fall through to the error dialog below.
                    getView()?.trackPlayIntegrityError()
                } else {
                    // Any other failure is recorded with its code lowercased, so
                    // "INTEGRITY_EXPIRED" becomes Api returned "integrity_expired" and a null code
                    // reads "null".
                    FirebaseCrashlytics.getInstance().recordException(ApiResponseError("Api returned \"${result.error.code?.lowercase()}\""))
                    // Listed codes are lowercased and anything else becomes "unknown". For
                    // example, "INTEGRITY_FAILED_NONCE" is logged by the activity as
                    // "response_integrity_failed_nonce".
                    getView()?.trackResponseError(
                        when (result.error.code) {
                            "INTEGRITY_MISSING" -> "INTEGRITY_MISSING".lowercase()
                            "INTEGRITY_FAILED_APP_LICENSING" -> "INTEGRITY_FAILED_APP_LICENSING".lowercase()
                            "INTEGRITY_FAILED_DEVICE_RECOGNITION" -> "INTEGRITY_FAILED_DEVICE_RECOGNITION".lowercase()
                            "INTEGRITY_FAILED_NONCE" -> "INTEGRITY_FAILED_NONCE".lowercase()
                            "INTEGRITY_EXPIRED" -> "INTEGRITY_EXPIRED".lowercase()
                            "INTEGRITY_FAILED_APP_RECOGNITION" -> "INTEGRITY_FAILED_APP_RECOGNITION".lowercase()
                            "INTEGRITY_FAILED_PACKAGE_NAME" -> "INTEGRITY_FAILED_PACKAGE_NAME".lowercase()
                            "INTEGRITY_FAILED_DECRYPT" -> "INTEGRITY_FAILED_DECRYPT".lowercase()
                            "INTEGRITY_FAILED" -> "INTEGRITY_FAILED".lowercase()
                            else -> "unknown"
                        }
                    )
                }

                // Both integrity and response failures, other than no-connection, end here with
                // the failure's own title and message.
                getView()?.showDialog(result.error.title, result.error.message)
            }
        }
    }

    override fun onClose() {

        getView()?.close()
    }

    override fun cancelValidation() {
        validationJob?.cancel()
    }

    /**
     * Unbinding cancels the job but keeps the view reference.
     */
    override fun unbind() = cancelValidation()

    fun getView() = view

    override fun bind(view: SmsLoginView?) { this.view = view }

    /**
     * Private exception types used only to label records sent to Crashlytics.
     */
    private open class ApiError(message: String, cause: Throwable?) : RuntimeException(message, cause)

    private class ApiResponseError(message: String) : ApiError(message, null)
}
