/*
 * Manages the user's authentication session. When a server nonce is given it first gets a Play
 * Integrity token, then calls the auth service for anonymous, SMS and token logins, registration
 * and refresh. Every successful path ends in processLoginToken, which reads the "token" response
 * header and saves the token, MSISDN and user in PreferenceStore. It also passes the user id to
 * the push registrar, IronSource and Privonor. Failures come back as CFResult.Failure built by
 * CFErrorModel.Creator instead of being thrown, and SMS flows can stop early with
 * LoginOutcome.ApiKeyRequired. The companion holds a weakly referenced instance and read-only
 * helpers over the stored preferences.
 */
package br.com.bellalio.clarofree.core.manager

import android.content.Context

import app.network.ApiClient

import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.auth.CFLoginAnonymousNonce
import br.com.bellalio.clarofree.core.model.auth.CFLoginResponse
import br.com.bellalio.clarofree.core.model.auth.CFSMSTokenRequest
import br.com.bellalio.clarofree.core.model.auth.CFSMSTokenResponse
import br.com.bellalio.clarofree.core.model.auth.CFUser
import br.com.bellalio.clarofree.core.model.smv.CFServiceMobileVerificationInfo
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFDeviceUtil
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.PushTokenRegistrar

import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.haroldadmin.cnradapter.NetworkResponse
import com.ironsource.mediationsdk.IronSource

import io.privonor.sdk.Privonor

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import mobilepush.MobilePushManager

import retrofit2.Response

import api.ConsentService

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context.
 */
class CFSessionManager private constructor(context: Context) {
    /**
     * Only the application context is kept, so holding this manager does not hold on to a caller's
     * Activity context.
     */
    private val context = context.applicationContext

    /**
     * Each of these getters builds a fresh object on every access, so no helper state carries over
     * between calls; authRepository reads ApiClient.service each time.
     */
    private val deviceIdResolver: CFDeviceUtil.DeviceUtilHolder
        get() = CFDeviceUtil.DeviceUtilHolder(context)

    private val authRepository: ConsentService
        get() = ApiClient.service

    private val sessionStore: PushTokenRegistrar
        get() = PushTokenRegistrar(context)

    private val errorCreator: CFErrorModel.Creator
        get() = CFErrorModel.Creator(context)

    private val integrityManager: IntegrityManager
        get() = IntegrityManagerFactory.create(context)

    // Advertising id when available, otherwise the device id
    private suspend fun getAnonymousId() =
        deviceIdResolver.let { it.getAdId() ?: it.getDeviceId() }

    /**
     * A null nonce gives a null secret with no Play call, so callers then send integritySecret as
     * null. Otherwise the request runs on IO, awaits the Play task and returns the token string.
     */
    private suspend fun getIntegritySecret(nonce: String?): String? = withContext(Dispatchers.IO) {
        if (nonce == null) return@withContext null

        return@withContext try {
            val tokenResponse = integrityManager.requestIntegrityToken(
                IntegrityTokenRequest.builder()
                    .setNonce(nonce)
                    .build()
            ).await()
            tokenResponse.token()
        } catch (e: IntegrityServiceException) {
            // Error code -3 is raised as PlayIntegrityNoConnectionError and every other
            // IntegrityServiceException as a plain PlayIntegrityError; callers catch both as
            // Exception and turn them into CFResult.Failure.
            if (e.errorCode == -3) {
                throw PlayIntegrityNoConnectionError(e)
            } else {
                throw PlayIntegrityError("Internal PlayIntegrity error", e)
            }
        } catch (e: Exception) {
            throw PlayIntegrityError("Unknown PlayIntegrity error", e)
        }
    }

    /**
     * Best-effort lookup: a non-success response, or a client missing ip or port, returns null,
     * and the SMS request then goes out with null ip and port instead of failing.
     */
    private suspend fun getServiceMobileVerificationInfo(): CFServiceMobileVerificationInfo? {
        val info = authRepository.getServiceMobileVerificationInfo()
        return if (info is NetworkResponse.Success) {
            val clientInfo = info.body.client
            if (clientInfo?.ip != null && info.body.client?.port != null) {
                info.body.client
            } else {
                null
            }
        } else null
    }

    /**
     * Shared last step of every login path. An absent or empty "token" header returns a generic
     * failure before anything is written, so the previously stored session stays as it was.
     */
    private fun processLoginToken(
        msisdn: String?,
        result: NetworkResponse.Success<CFLoginResponse, CFBaseModel>
    ): CFResult<Unit> {
        val token = result.headers["token"]
        if (token.isNullOrEmpty()) {
            return CFResult.Failure(errorCreator.generic())
        }

        // A null or empty msisdn, as in anonymous login, clears the stored number and the push
        // MSISDN. A real number is stored and removes the logged-out flag that logout sets.
        if (msisdn.isNullOrEmpty()) {
            PreferenceStore.remove("PREF_MSISDN")
            MobilePushManager.setMsisdn("")
        } else {
            PreferenceStore.put("PREF_MSISDN", msisdn)
            PreferenceStore.remove("PREF_HAS_LOGGED_OUT")
            MobilePushManager.setMsisdn(msisdn)
        }

        PreferenceStore.put("PREF_AUTH_TOKEN", token)
        // The stored user is built from the response body id and termsAccepted, and its id is then
        // shared with the push registrar, IronSource and Privonor.
        val user = CFUser(result.body.id, result.body.termsAccepted)
        PreferenceStore.put("PREF_USER", user)

        // One registrar is captured here because the getter would create a new one per call; token
        // and user id are set on it before registerPushToken runs.
        val sessionStore = sessionStore
        sessionStore.setSessionToken(token)
        sessionStore.setUserId(user.id)
        sessionStore.registerPushToken()

        IronSource.setUserId(user.id)
        Privonor.init(context, "YOUR_PRIVONOR_SDK_HASH", Privonor.Options().setUserId(user.id))

        return CFResult.Success(Unit)
    }

    /**
     * The logged-out flag is written after clear() so it survives the wipe; isLoggedOut reads it,
     * and the next login with a phone number removes it.
     */
    suspend fun logout() {
        withContext(Dispatchers.Default) {
            sessionStore.unregisterPushTokenForSession()
            PreferenceStore.clear()
            CFWalletManager.clear()
            PreferenceStore.put("PREF_HAS_LOGGED_OUT", true)
        }
    }

    /**
     * A failed refresh returns a Failure and leaves the stored session untouched. A success goes
     * through processLoginToken with the stored MSISDN, so an SMS session keeps its number and an
     * anonymous one stays anonymous.
     */
    suspend fun refresh(hasWifiConnection: Boolean): CFResult<Unit> = withContext(Dispatchers.Default) {
        val refreshResult = authRepository.refresh(hasWifiConnection = hasWifiConnection)
        if (refreshResult !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(errorCreator, refreshResult)
        }

        val sessionToken = refreshResult.headers["token"]
        // Without a token header, reuse the stored auth token
        val finalResult = if (sessionToken.isNullOrEmpty()) {
            val body = refreshResult.body
            // The raw response is rebuilt with the stored token as its "token" header and
            // rewrapped around the same body, so processLoginToken finds a token and writes the
            // same value back.
            val newRequest = refreshResult.response
                .raw()
                .newBuilder()
                .header("token", PreferenceStore.getString("PREF_AUTH_TOKEN")!!)
                .build()
                .let { Response.success(body, it) }
            refreshResult.copy(response = newRequest)
        } else {
            refreshResult
        }

        processLoginToken(getMSISDN(), finalResult)
    }

    /**
     * An integrity failure returns before any network call, and a null nonce skips the integrity
     * check. The device id sent is the advertising id when present, otherwise the device id.
     */
    suspend fun registerWithToken(msisdn: String?, token: String?, nonce: String?): CFResult<Unit> {
        return withContext(Dispatchers.Default) {
            val integritySecret = try {
                getIntegritySecret(nonce)
            } catch (e: Exception) {
                return@withContext CFResult.Failure(errorCreator, e)
            }

            val registerResult = authRepository.registerWithToken(
                deviceId = getAnonymousId(),
                msisdn = msisdn,
                token = token,
                integritySecret = integritySecret
            )
            if (registerResult !is NetworkResponse.Success) {
                return@withContext CFResult.Failure(errorCreator, registerResult)
            }

            processLoginToken(msisdn, registerResult)
        }
    }

    /**
     * Registration by phone number. On wifi the nonce, integrity token and client ip/port are
     * skipped and sent as null. On other connections the nonce is requested with the msisdn, and
     * each failed step returns a Failure early.
     */
    suspend fun register(msisdn: String?): CFResult<LoginOutcome> = withContext(Dispatchers.Default) {
        val isWifi = withContext(Dispatchers.IO) {
            CFConnectivityHelper.isWifiConnected(context)
        }

        val integritySecret: String?
        val clientInfo: CFServiceMobileVerificationInfo?
        if (!isWifi) {
            val preCheckResult = authRepository.requestNonce(msisdn)
            if (preCheckResult !is NetworkResponse.Success) {
                return@withContext CFResult.Failure(errorCreator, preCheckResult)
            }

            integritySecret = try {
                // The nonce body is cast to CFLoginAnonymousNonce inside the try, so a failed cast
                // also ends up as a Failure.
                val nonce = (preCheckResult.body as CFLoginAnonymousNonce).nonce
                getIntegritySecret(nonce)
            } catch (e: Exception) {
                return@withContext CFResult.Failure(errorCreator, e)
            }

            clientInfo = getServiceMobileVerificationInfo()
        } else {
            integritySecret = null
            clientInfo = null
        }

        val tokenResult = authRepository.requestSmsToken(
            deviceId = getAnonymousId(),
            msisdn = msisdn,
            integritySecret = integritySecret,
            body = CFSMSTokenRequest(
                ip = clientInfo?.ip,
                port = clientInfo?.port
            )
        )
        if (tokenResult !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(errorCreator, tokenResult)
        }

        val tokenResponse = tokenResult.body as CFSMSTokenResponse
        // An empty id means no session was created. The caller gets ApiKeyRequired carrying the
        // X-API-KEY header value, which may be null, and nothing is stored.
        if (tokenResponse.id.isNullOrEmpty()) {
            val outcome = LoginOutcome.ApiKeyRequired(
                apiKey = tokenResult.headers["X-API-KEY"]
            )

            return@withContext CFResult.Success(outcome as LoginOutcome)
        }

        // This builds a login response from the SMS reply body and the original raw response, so
        // processLoginToken reads the token header that came with the SMS token reply.
        val newLoginResponse = NetworkResponse.Success<CFLoginResponse, CFBaseModel>(
            CFLoginResponse(
                id = tokenResponse.id!!,
                termsAccepted = tokenResponse.termsAccepted!!
            ),

            tokenResult.response
        )

        // Success(Unit) becomes Success(Completed); a Failure, for example from a missing token
        // header, is passed through unchanged.
        return@withContext when (val result = processLoginToken(msisdn, newLoginResponse)) {
            is CFResult.Success -> CFResult.Success(LoginOutcome.Completed)
            is CFResult.Failure -> result
        }
    }

    /**
     * Runs the companion's preference read on the Default dispatcher; isAnonymous below does the
     * same with hasNoMsisdn.
     */
    suspend fun getMSISDN(): String? = withContext(Dispatchers.Default) {
        getMsisdn()
    }

    suspend fun isAnonymous(): Boolean = withContext(Dispatchers.Default) {
        hasNoMsisdn()
    }

    /**
     * Anonymous login requests the nonce with the device id instead of a phone number. It saves
     * the session with a null msisdn, which clears any saved number.
     */
    suspend fun loginAnonymous(): CFResult<Unit> = withContext(Dispatchers.Default) {
        val deviceId = getAnonymousId()
        val preCheckResult = authRepository.requestNonce(deviceId)
        if (preCheckResult !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(errorCreator, preCheckResult)
        }

        val integritySecret = try {
            val nonce = (preCheckResult.body as CFLoginAnonymousNonce).nonce
            getIntegritySecret(nonce)
        } catch (e: Exception) {
            return@withContext CFResult.Failure(errorCreator, e)
        }

        val loginResult = authRepository.loginAnonymous(deviceId, integritySecret)
        if (loginResult !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(errorCreator, loginResult)
        }

        processLoginToken(null, loginResult)
    }

    /**
     * Plain delegate to refresh with the same wifi flag.
     */
    suspend fun refreshSession(hasWifiConnection: Boolean): CFResult<Unit> {
        return refresh(hasWifiConnection)
    }

    /**
     * Follows the same integrity-then-call order as registerWithToken, but calls loginWithToken
     * and forwards the caller's wifi flag instead of checking connectivity.
     */
    suspend fun loginSmsWithToken(
        msisdn: String?,
        token: String?,
        nonce: String?,
        hasWifiConnection: Boolean
    ): CFResult<Unit> = withContext(Dispatchers.Default) {
        val integritySecret = try {
            getIntegritySecret(nonce)
        } catch (e: Exception) {
            return@withContext CFResult.Failure(errorCreator, e)
        }

        val loginResult = authRepository.loginWithToken(
            msisdn = msisdn,
            token = token,
            hasWifiConnection = hasWifiConnection,
            integritySecret = integritySecret
        )
        if (loginResult !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(errorCreator, loginResult)
        }

        processLoginToken(msisdn, loginResult)
    }

    /**
     * Mirrors register, except the msisdn goes inside the request body as an empty string when
     * null and the measured wifi state is sent along.
     */
    suspend fun loginSms(msisdn: String?): CFResult<LoginOutcome> = withContext(Dispatchers.Default) {
        val isWifi = withContext(Dispatchers.IO) {
            CFConnectivityHelper.isWifiConnected(context)
        }

        val integritySecret: String?
        val clientInfo: CFServiceMobileVerificationInfo?
        if (!isWifi) {
            val preCheckResult = authRepository.requestNonce(msisdn)
            if (preCheckResult !is NetworkResponse.Success) {
                return@withContext CFResult.Failure(errorCreator, preCheckResult)
            }

            integritySecret = try {
                val nonce = (preCheckResult.body as CFLoginAnonymousNonce).nonce
                getIntegritySecret(nonce)
            } catch (e: Exception) {
                return@withContext CFResult.Failure(errorCreator, e)
            }

            clientInfo = getServiceMobileVerificationInfo()
        } else {
            integritySecret = null
            clientInfo = null
        }

        val tokenResult = authRepository.loginSmsToken(
            body = CFSMSTokenRequest(
                msisdn = msisdn.orEmpty(),
                ip = clientInfo?.ip,
                port = clientInfo?.port
            ),

            hasWifiConnection = isWifi,
            integritySecret = integritySecret
        )
        if (tokenResult !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(errorCreator, tokenResult)
        }

        val tokenResponse = tokenResult.body as CFSMSTokenResponse
        if (tokenResponse.id.isNullOrEmpty()) {
            val outcome = LoginOutcome.ApiKeyRequired(
                apiKey = tokenResult.headers["X-API-KEY"]
            )

            return@withContext CFResult.Success(outcome as LoginOutcome)
        }

        val newLoginResponse = NetworkResponse.Success<CFLoginResponse, CFBaseModel>(
            CFLoginResponse(
                id = tokenResponse.id!!,
                termsAccepted = tokenResponse.termsAccepted!!
            ),

            tokenResult.response
        )

        return@withContext when (val result = processLoginToken(msisdn, newLoginResponse)) {
            is CFResult.Success -> CFResult.Success(LoginOutcome.Completed)
            is CFResult.Failure -> result
        }
    }

    /**
     * Result of the SMS flows. Completed means a session was stored; ApiKeyRequired means none was
     * and carries the key from the response header.
     */
    sealed interface LoginOutcome {
        object Completed : LoginOutcome
        class ApiKeyRequired(val apiKey: String?) : LoginOutcome
    }

    /**
     * Open so that catching PlayIntegrityError also catches the no-connection subclass.
     */
    open class PlayIntegrityError(
        message: String,
        throwable: Throwable?
    ) : RuntimeException(message, throwable)

    class PlayIntegrityNoConnectionError(
        throwable: Throwable?
    ) : PlayIntegrityError("No connection while requesting play integrity token", throwable)

    companion object {
        /**
         * Weak reference: once no caller holds the manager it can be collected, and the next
         * getInstance builds a new one.
         */
        private var instance = WeakReference<CFSessionManager>(null)

        fun getMsisdn(): String? {
            return PreferenceStore.getString("PREF_MSISDN")
        }

        fun isLoggedOut(): Boolean {
            return PreferenceStore.getBoolean("PREF_HAS_LOGGED_OUT")
        }

        /**
         * Returns the live instance if the weak reference still holds one; otherwise it creates a
         * new one and records it.
         */
        fun getInstance(context: Context): CFSessionManager {
            var saved = instance.get()

            if (saved == null) {
                saved = CFSessionManager(context.applicationContext)
                instance = WeakReference(saved)
            }

            return saved
        }

        fun hasNoMsisdn(): Boolean {
            return getMsisdn().isNullOrEmpty()
        }

        /**
         * Only checks for a non-empty stored token, so anonymous sessions count as active.
         */
        fun hasActiveSession(): Boolean {
            return PreferenceStore.getString("PREF_AUTH_TOKEN").isNullOrEmpty().not()
        }

        /**
         * Logged in with a phone number; an anonymous session does not count.
         */
        fun isLoggedIn(): Boolean {
            // Example: a stored token with no saved MSISDN, as after loginAnonymous, gives false.
            return hasActiveSession() && !hasNoMsisdn()
        }
    }
}
