/*
 * Registers and unregisters a device for NGT pushes, reports notification events back to NGT, and
 * creates the notification channels. The register, unregister and callback methods share one
 * pattern: they read the stored config, stop if there is none, and only log a warning when it has
 * no ngtAppId. Otherwise they start the network call on a new IO coroutine and at once send a
 * report through AAReportHelper, without waiting for the call to finish. Network failures are only
 * logged, or passed to the caller's NgtCallback, so none of these methods throws for them.
 */
package br.com.bellalio.aa.notification

import br.com.bellalio.clarofree.R
import android.content.Context
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import ads.factory.ServiceFactory
import ads.storage.AppStorage
import br.com.bellalio.aa.modules.report.AAReportHelper
import br.com.bellalio.aa.notification.model.AANotificationRegisterRequest
import br.com.bellalio.aa.notification.receivers.AANotificationCallbackEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AANotificationHelper(private val context: Context) {

    fun getContext(): Context {
        return this.context
    }

    fun createNotificationChannels() {
        // Channels exist only from API 26; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    context.getString(R.string.ads_notification_channel),
                    context.getString(R.string.ads_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = context.getString(R.string.ads_notification_channel_description)
                }

            val reportNotificationChannel =
                NotificationChannel(
                    context.getString(R.string.ads_report_channel),
                    context.getString(R.string.ads_report_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = context.getString(R.string.ads_report_channel_description)
                }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists only updates its name and description, so
            // calling this again is allowed.
            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager.createNotificationChannel(reportNotificationChannel)
        }
    }

    fun registerForPushNotification(
        userId: String,
        deviceId: String,
        userToken: String,
        extra: String?
    ) {
        // With no stored config the method returns without logging; a config lacking ngtAppId logs
        // a warning instead.
        val config = AppStorage.getConfig(context) ?: return
        config.takeIf {
            it.ngtAppId != null
        }?.let { c ->
            AANotificationRegisterRequest(
                appId = c.ngtAppId!!,
                userToken = userToken,
                userId = userId,
                deviceId = deviceId,
                extra = extra
            ).apply {
                // Fire-and-forget: the caller is not told whether registration succeeded, and the
                // report below is sent even when the request later fails.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        ServiceFactory().getArtemisAdsService(context).register(request = this@apply)
                    } catch (ex: Exception) {
                        Log.w("MCareAds", "Error registering in NGT")
                    }
                }
                AAReportHelper.sendReport(context, userId, "register")
            }
        } ?: Log.w("MCareAds", "NGT config params not defined")
    }

    /**
     * A non-null appId replaces the stored ngtAppId in the request, but the stored ngtAppId must
     * still be set or nothing is sent.
     */
    fun unregisterForPushNotification(
        userId: String,
        deviceId: String,
        userToken: String,
        appId: String? = null
    ) {
        val config = AppStorage.getConfig(context) ?: return
        config.takeIf {
            it.ngtAppId != null
        }?.let { c ->
            AANotificationRegisterRequest(
                appId = appId ?: c.ngtAppId!!,
                userToken = userToken,
                userId = userId,
                deviceId = deviceId
            ).apply {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        ServiceFactory().getArtemisAdsService(context).unregister(request = this@apply)
                    } catch (ex: Exception) {
                        Log.w("MCareAds", "Error unregistering in NGT")
                    }
                }
                AAReportHelper.sendReport(context, userId, "unregister")
            }
        } ?: Log.w("MCareAds", "NGT config params not defined")
    }

    fun sendNgtCallback(notificationBundle: Bundle, ngtCallConnCallback: NgtCallback? = null) {
        // The bundle must carry an AANotificationCallbackEvent under "callback_action"; its name
        // also decides the report type below.
        val event = notificationBundle.getSerializable("callback_action") as AANotificationCallbackEvent
        val config = AppStorage.getConfig(context) ?: return
        config.takeIf {
            it.ngtAppId != null
        }?.let { _ ->
            val tracking = notificationBundle.getString("TRAKING_ID", "")
            // The push's own ngtAppId wins over the stored one, so a bundle carrying "X" calls
            // back for app "X" even if the config holds another id.
            val appId = if (notificationBundle.containsKey("ngtAppId")) {
                notificationBundle.getString("ngtAppId")!!
            } else {
                config.ngtAppId!!
            }

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The NgtCallback methods run on this IO thread, not the caller's thread.
                    val response = ServiceFactory().getArtemisAdsService(context).callback(applicationId = appId, action = event, trackingId = tracking)
                    // A reply outside the 2xx range is not an exception; its raw OkHttp response
                    // goes to onFailureResponse.
                    if (response.isSuccessful) {
                        ngtCallConnCallback?.onSuccess()
                    } else {
                        ngtCallConnCallback?.onFailureResponse(response.raw())
                    }
                } catch (ex: Exception) {
                    Log.w("MCareAds", "Error sending callback to NGT")
                    ngtCallConnCallback?.onError("ngt-callback-url", ex)
                }
            }

            // The report type is the event name in lower case, except that "received" is reported
            // as "impression"; the user id may be null when no user data is stored.
            AAReportHelper.sendReport(context, AppStorage.getUserData(context)?.userId, event.name.lowercase().let {
                when (it) {
                    "received" -> "impression"
                    else -> it
                }
            }, notificationBundle.getString("campaignUuid"))
        } ?: Log.w("MCareAds", "NGT config params not defined")
    }
}
