/*
 * Reads device identifiers: the advertising ID from Google Play services on the IO dispatcher, and
 * ANDROID_ID from secure settings.
 */
package br.com.bellalio.clarofree.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger

object CFDeviceUtil {
    @Suppress("unused")
    suspend fun getAdId(context: Context): String? = withContext(Dispatchers.IO) {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)

            // The ID is returned only when the user has not limited ad tracking.
            if (!info.isLimitAdTrackingEnabled) {
                info.id
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.forest.logThrowableWithMessage(e, "Failed to get device AdId")
            null
        }
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(
            context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID
        )
    }

    class DeviceUtilHolder(context: Context) {
        /**
         * Keeping the application context means the holder never keeps a reference to an Activity
         * that was passed in.
         */
        private val context = context.applicationContext

        @Suppress("unused")
        suspend fun getAdId(): String? = CFDeviceUtil.getAdId(context)

        fun getDeviceId(): String = CFDeviceUtil.getDeviceId(context)
    }
}
