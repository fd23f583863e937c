/*
 * Builds a map of device and app facts and sends it as a one-entry tracking report, merged with an
 * event name and optional user and campaign ids. sendReport starts a new IO coroutine for each
 * call, so the caller returns at once and gets no result.
 */
package br.com.bellalio.aa.modules.report

import aa.ApiFactory
import android.content.Context
import android.os.Build
import android.util.Log
import br.com.bellalio.aa.core.model.report.AAReportRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Device facts for campaign requests, and the SDK's event reports to the core service's
 * tracker/app endpoint.
 */
object AAReportHelper {

    /**
     * A null versionName becomes an empty string, so every value in the map is non-null.
     */
    fun getDeviceInfoMap(context: Context): Map<String, String> = mapOf(
        "deviceOS" to "ANDROID",
        "osVersion" to Build.VERSION.RELEASE,
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "appPackage" to context.packageName,
        "appVersion" to context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    )

    /**
     * Runs on its own IO coroutine; a failure is only logged.
     */
    fun sendReport(context: Context, userId: String?, event: String, campaignUuid: String? = null) {
        // Later pairs win over device keys of the same name. A null userId or campaignUuid leaves
        // its key out, so a call with neither sends six device keys plus event.
        val report = getDeviceInfoMap(context) + listOfNotNull(
            "event" to event,
            userId?.let { "userId" to it },
            campaignUuid?.let { "campaignUuid" to it }
        )
        CoroutineScope(Dispatchers.IO).launch {
            try {
                ApiFactory().getArtemisCoreService(context).reportTracking(AAReportRequest(listOf(report)))
            } catch (ex: Exception) {
                Log.w("MCareAds", "Error sending report $event", ex)
            }
        }
    }
}
