package br.com.bellalio.clarofree.util

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Gives information about whether updates are available and triggers update flows.
 */
class CFInAppUpdateHelper(private val activity: Activity) {

    /** Service that links with Play to obtain information about app updates. */
    private val appUpdateManager: AppUpdateManager? by lazy {
        // The manager is created on first use, from the activity given to the constructor.
        AppUpdateManagerFactory.create(activity)
    }

    /**
     * Request information about the update and its state.
     */
    suspend fun getAppUpdateInfo(): TaskResult<AppUpdateInfo> = suspendCoroutine { continuation ->
        appUpdateManager?.getAppUpdateInfo()?.run {
            addOnSuccessListener {
                continuation.resume(TaskResult.Success(it))
            }

            // A failure is returned as TaskResult.Error instead of being thrown, so the suspended
            // caller always resumes with a value once the task completes.
            addOnFailureListener {
                app.logging.Logger.forest.tag("AppUpdateManager").info("Update is not available")
                continuation.resume(TaskResult.Error(it))
            }
        }
    }

    /**
     * Handles the result code returned by the update flow.
     */
    fun handleActivityResult(resultCode: Int, onAccepted: (() -> Unit)?, onNotAccepted: (() -> Unit)?) {
        // Only RESULT_OK counts as accepted. Cancel, in-app update failure and any other code all
        // reach onNotAccepted. The callback runs before the log line.
        when (resultCode) {
            RESULT_OK -> {
                onAccepted?.invoke()
                app.logging.Logger.forest.tag("AppUpdateManager").info("Update was accepted by the user with resultCode: Activity.RESULT_OK = $resultCode")
            }

            RESULT_CANCELED -> {
                onNotAccepted?.invoke()
                app.logging.Logger.forest.tag("AppUpdateManager").info("Update was rejected with resultCode: Activity.RESULT_CANCELED = $resultCode")
            }

            ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                onNotAccepted?.invoke()
                app.logging.Logger.forest.tag("AppUpdateManager").info("Update was failed with resultCode: ActivityResult.RESULT_IN_APP_UPDATE_FAILED = $resultCode")
            }

            else -> {
                onNotAccepted?.invoke()
                app.logging.Logger.forest.tag("AppUpdateManager").info("Unknown resultCode: %s", resultCode)
            }
        }
    }

    /**
     * Resumes an update flow that is already in progress.
     */
    fun resumeUpdate(requestCode: Int) {
        appUpdateManager?.getAppUpdateInfo()?.run {
            addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    app.logging.Logger.forest.tag("AppUpdateManager").info("Update in background is not stalled")
                    // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS means an update started by the app
                    // has not finished. Nothing happens for any other state.
                    startUpdateFlow(appUpdateInfo, requestCode)
                }
            }
        }
    }

    /**
     * Starts an immediate update if one is available and allowed, otherwise calls [onNotAvailable].
     */
    fun startUpdateIfAvailable(appUpdateInfo: AppUpdateInfo, requestCode: Int, onNotAvailable: (() -> Unit)?) {
        // Both checks are needed. An update can be available while immediate updates are not
        // allowed, and in that case onNotAvailable runs.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Request the update.
            startUpdateFlow(appUpdateInfo, requestCode)
        } else {
            onNotAvailable?.invoke()
        }
    }

    /**
     * Starts the update using [appUpdateManager].
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, requestCode: Int) {
        // Always requests an IMMEDIATE update. The outcome comes back to the activity under
        // requestCode.
        appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, requestCode)

        app.logging.Logger.forest.tag("AppUpdateManager").info("Update requested")
    }

    companion object
}
