/*
 * Drives the launch screen by deciding how the user gets in once connectivity is known, and by
 * telling the view what to show next. A connectivity check blocks rooted devices, reads the
 * install referrer on first run, and otherwise tries a session refresh, or header enrichment
 * followed by anonymous auto-login, each ending in the next slide on failure. Login coroutines
 * share the single job field so unbind can cancel the latest one, while the update check keeps its
 * own job. Every view call is null-safe, so setView(null) detaches without stopping running work.
 */
package br.com.bellalio.clarofree.modules.launch

import android.content.SharedPreferences
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.util.CFCoroutineContextProvider
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.CFInAppUpdateHelper
import br.com.bellalio.clarofree.util.DeepLinkHandler
import br.com.bellalio.clarofree.util.DeviceSecurityChecker
import br.com.bellalio.clarofree.util.TaskResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class CFLaunchScreenPresenter(
    view: LaunchView?,
    private val contextPool: CFCoroutineContextProvider = CFCoroutineContextProvider(),
    private val session: CFSessionManager,
    private val referrer: InstallReferrerClient,
    private val preferences: SharedPreferences,
    private val headerEnrichmentEnabled: Boolean
) : LaunchPresenter {

    var view: LaunchView? = view
        private set

    /**
     * Holds the most recent login coroutine; each launch overwrites it and the coroutine sets it
     * back to null when done, so unbind cancels only the latest one.
     */
    private var job: Job? = null
    private var inAppUpdateJob: Job? = null

    override fun setView(view: LaunchView?) {
        this.view = view
    }

    override fun unbind() {
        // Only cancels work; the view reference stays until setView(null) clears it.
        job?.cancel()
        inAppUpdateJob?.cancel()
    }

    override fun attachUpdateHelper(appUpdate: CFInAppUpdateHelper) {
        inAppUpdateJob = CoroutineScope(contextPool.mainContext)
            .launch {
                val res = appUpdate.getAppUpdateInfo()
                // A Success carrying null data is handled like a failure, so the view schedules
                // the connectivity check instead of an update prompt.
                if (res is TaskResult.Success && res.data != null) {
                    view?.checkForUpdate(res.data)
                } else {
                    view?.scheduleConnectivityCheck()
                }
            }
    }

    override fun onConnectivityChecked(hasWifiConnection: Boolean) {
        // Checked first so no referrer, session or login work starts on a rooted device.
        if (DeviceSecurityChecker.isRooted()) {
            view?.showRootBlockDialog()
            return
        }
        // App first run handling
        if (preferences.getBoolean("first-run", true)) {
            preferences.edit().putBoolean("first-run", false).apply()
            fetchReferrer()
        } else if (CFSessionManager.hasActiveSession()) {
            tryRefreshSession(hasWifiConnection) {
                view?.showNextSlide()
            }
        } else if (headerEnrichmentEnabled) {
            tryHeaderEnrichmentAuth(hasWifiConnection) {
                tryAnonymousAutoLogin {
                    view?.showNextSlide()
                }
            }
        } else {
            tryAnonymousAutoLogin {
                view?.showNextSlide()
            }
        }
    }

    override fun onContinueClicked() {
        // Builds a fresh MainScope on each click instead of using contextPool, and overwrites any
        // job still running.
        job = MainScope().launch {
            view?.showAnonymousLoginDialog()
            // The login runs on Default, and each outcome switches back to Main before touching
            // the view.
            withContext(Dispatchers.Default) {
                val result = session.loginAnonymous()
                if (result is CFResult.Success) {
                    withContext(Dispatchers.Main) {
                        view?.goBack()
                        view?.trackAnonymousLogin()
                        view?.openMainScreen()
                    }
                } else if (result is CFResult.Failure) {
                    withContext(Dispatchers.Main) {
                        view?.goBack()
                        view?.showDialog(
                            result.error.title,
                            result.error.message
                        )
                    }
                }
            }
            job = null
        }
    }

    override fun onRetryConnection(hasWifiConnection: Boolean) {
        // Header enrichment is tried only when there is no Wi-Fi and the feature is on; every
        // other path, including its failure, opens the MSISDN login.
        if (hasWifiConnection) {
            view?.openMsisdnLogin()
        } else if (headerEnrichmentEnabled) {
            tryHeaderEnrichmentAuth(hasWifiConnection) {
                view?.openMsisdnLogin()
            }
        } else {
            view?.openMsisdnLogin()
        }
    }

    private fun fetchReferrer() {
        // Local flag captured by both listener callbacks, so it lives for one startConnection
        // round.
        var referrerHandled = false
        referrer.startConnection(
            object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(result: Int) {
                    // Set before anything else so a later onInstallReferrerServiceDisconnected() call does not advance the slide a
                    // second time.
                    referrerHandled = true
                    // Only result 0 reads the referrer; any other code goes straight to ending the
                    // connection and showing the next slide.
                    if (result == 0) {
                        val info = referrer.installReferrer
                        val installUrl = info.installReferrer
                        // The raw referrer string becomes the query of the base deep-link URI; any
                        // builder exception gives null and no deep link is handled.
                        val referral = try {
                            DeepLinkHandler.baseBuilder()
                                .encodedQuery(installUrl)
                                .build()
                        } catch (e: Exception) {
                            null
                        }
                        referral?.let { view?.handleDeepLink(it) }
                    }
                    try {
                        referrer.endConnection()
                    } catch (e: Exception) {
                        // ignore any exceptions when disconnecting from the referrer thing
                    }
                    // Runs whether or not a referrer was read, so first run always moves on from
                    // this callback.
                    view?.showNextSlide()
                }

                override fun onInstallReferrerServiceDisconnected() {
                    // Advances only when onInstallReferrerSetupFinished() has not run first, so one referrer round shows the
                    // next slide once.
                    if (!referrerHandled) {
                        view?.showNextSlide()
                    }
                }
            }
        )
    }

    private fun tryAnonymousAutoLogin(onFailure: () -> Unit) {
        // Auto-login needs both no current login and the remote-config switch; otherwise onFailure
        // runs at once, without a coroutine.
        if (!CFSessionManager.isLoggedIn() &&
            CFFirebaseRemoteConfigWrapper.isAutoAnonymousLogin()
        ) {
            job = CoroutineScope(contextPool.mainContext)
                .launch {
                    val result = session.loginAnonymous()
                    when (result) {
                        is CFResult.Success -> {
                            view?.trackAnonymousLogin()
                            view?.openMainScreen()
                        }
                        is CFResult.Failure -> {
                            // onFailure runs inside the coroutine on mainContext, before job is
                            // cleared.
                            onFailure.invoke()
                        }
                    }
                    job = null
                }
        } else {
            onFailure.invoke()
        }
    }

    private fun tryHeaderEnrichmentAuth(hasWifiConnection: Boolean, onFailure: () -> Unit) {
        // Lets callers skip checking the flag: when disabled, control passes straight to
        // onFailure.
        if (!headerEnrichmentEnabled) {
            onFailure.invoke()
            return
        }
        job = CoroutineScope(contextPool.mainContext)
            .launch {
                // Header enrichment goes through refreshSession, whereas an existing session uses
                // refresh.
                val result = session.refreshSession(hasWifiConnection)
                when (result) {
                    is CFResult.Success -> {
                        view?.trackHeLogin()
                        view?.openMainScreen()
                    }
                    is CFResult.Failure -> {
                        // Cleared before onFailure so a coroutine that onFailure launches and
                        // stores in job is not reset to null afterwards.
                        job = null
                        onFailure.invoke()
                        return@launch
                    }
                }
                job = null
            }
    }

    private fun tryRefreshSession(hasWifiConnection: Boolean, onFailure: () -> Unit) {
        job = CoroutineScope(contextPool.mainContext)
            .launch {
                val result = session.refresh(hasWifiConnection)
                when (result) {
                    is CFResult.Success -> {
                        view?.trackAutoLogin()
                        view?.openMainScreen()
                    }
                    is CFResult.Failure -> {
                        // In onConnectivityChecked this lambda shows the next slide.
                        onFailure.invoke()
                    }
                }
                job = null
            }
    }
}
