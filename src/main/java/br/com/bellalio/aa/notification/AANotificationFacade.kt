package br.com.bellalio.aa.notification

import br.com.bellalio.clarofree.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Base64
import android.util.Log
import ads.storage.AppStorage
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.notification.model.AANotification
import com.google.gson.Gson
import java.nio.charset.StandardCharsets

class AANotificationFacade {
    companion object {
        /**
         * This is true only when config exists and the message "type" equals the configured NGT
         * type. A missing type is compared as an empty string.
         */
        fun isNgtNotification(context: Context, messageData: Map<String, String>): Boolean {
            AppStorage.getConfig(context)?.let {
                return messageData["type"] ?: "" == it.ngtNotificationType
            } ?: return false
        }

        /**
         * createNotificationChannels
         * registers the notification channels used in NGT.
         */
        fun createNotificationChannels(activity: Activity) {
            AANotificationHelper(activity).createNotificationChannels()
        }

        /**
         * registerForPushNotification
         * @param userToken is required. Register for push notification using
         * @param deviceId is optional. If not defined this SDK will get the 'Settings.Secure.ANDROID_ID'
         * @param extra is optional, sent along with the register request.
         * this SDK gets the userId from the stored user data
         */
        fun registerForPushNotification(
            context: Context,
            userToken: String,
            deviceId: String? = null,
            extra: String? = null
        ) {
            // Calls made before the SDK is initialized are dropped with only a debug log.
            if (!AAManager.isInitialized()) {
                Log.d("MCareAds", "Sdk was not initialized")
                return
            }
            var mDeviceId = deviceId
            // Only a null deviceId falls back to ANDROID_ID from Settings.Secure.
            if (mDeviceId == null) {
                mDeviceId = Settings.Secure
                    .getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }

            // A missing user record and a record without userId both end with the same error log.
            AppStorage.getUserData(context)?.let { d ->
                d.userId?.let { u ->
                    AANotificationHelper(context).registerForPushNotification(u, mDeviceId, userToken, extra)
                } ?: Log.e("MCareAds", "No user id set, cannot registerForPushNotification")
            } ?: Log.e("MCareAds", "No user id set, cannot registerForPushNotification")
        }

        /**
         * unregisterForPushNotification
         * @param userToken is required. Unregister for push notification using
         * @param deviceId is optional. If not defined this SDK will get the 'Settings.Secure.ANDROID_ID'
         * this SDK gets the userId from the stored user data
         * This method unregisters from NGT to stop receiving the pushes.
         */
        fun unregisterForPushNotification(
            context: Context,
            userToken: String,
            deviceId: String? = null
        ) {
            // This has the same preconditions and ANDROID_ID fallback as
            // registerForPushNotification.
            if (!AAManager.isInitialized()) {
                Log.d("MCareAds", "Sdk was not initialized")
                return
            }
            var mDeviceId = deviceId
            if (mDeviceId == null) {
                mDeviceId = Settings.Secure
                    .getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }

            AppStorage.getUserData(context)?.let { d ->
                d.userId?.let { u ->
                    AANotificationHelper(context).unregisterForPushNotification(u, mDeviceId, userToken)
                } ?: Log.e("MCareAds", "No user id set, cannot unregisterForPushNotification")
            } ?: Log.e("MCareAds", "No user id set, cannot unregisterForPushNotification")
        }

        fun showNotification(context: Context,
                             data: Map<String, String>? = null,
                             notificationId: Int,
                             launchIntentClass: Intent? = null,
                             onNotificationReceivedCallback: NgtCallback? = null,
                             onNotificationClickCallback: NgtCallback? = null) {

            val notification = data?.get("notification")
            val tracking = data?.get("TRAKING_ID")
            val type = data?.get("type")
            val ngtAppId = with(data) {
                this?.get("ngtAppId")
            }
            // the alert text is sent as "<title>::<message>"
            val alertMessage = data?.get("alert")?.let {
                // Only the second "::" segment is kept, so "Sale::Today::Now" gives "Today". An
                // alert without "::" gives no message.
                it.split("::").getOrNull(1)
            }

            // Nothing is shown when type, config or "notification" is missing, or when type
            // differs from the configured NGT type.
            type?.let { t ->
                AppStorage.getConfig(context)?.let { config ->
                    if (t == config.ngtNotificationType) {
                        notification?.let { n ->
                            try {
                                // The payload is Base64 of UTF-8 JSON for AANotification. Decode
                                // or parse errors are logged and no notification is shown.
                                val filter = Base64.decode(n, Base64.DEFAULT)
                                String(filter, StandardCharsets.UTF_8).let {
                                    Gson().fromJson(it, AANotification::class.java).let {
                                        // This posts on the ads_notification_channel channel,
                                        // which createNotificationChannels must have created for
                                        // it to appear on API 26+.
                                        it.show(
                                            context, context.getString(R.string.ads_notification_channel), notificationId,
                                            tracking, ngtAppId, alertMessage, launchIntentClass,
                                            onNotificationReceivedCallback, onNotificationClickCallback
                                        )
                                    }
                                }
                            } catch (ex: Exception) {
                                Log.e("MCareAds", ex.localizedMessage, ex)
                            }
                        }
                    }
                }
            }
        }
    }
}
