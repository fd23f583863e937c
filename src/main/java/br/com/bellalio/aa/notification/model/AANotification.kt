/*
 * Describes one notification as a Gson-mapped, Serializable value and acts on it in two ways.
 * postReceivedCallback reports receipt: it packs the RECEIVED event with the tracking, app and
 * campaign ids into a Bundle and hands it to AANotificationHelper, but only when AppStorage
 * returns user data. show hands this instance and the display arguments to AANotificationBuilder
 * and then calls build with both callbacks.
 */
package br.com.bellalio.aa.notification.model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ads.storage.AppStorage
import br.com.bellalio.aa.notification.AANotificationBuilder
import br.com.bellalio.aa.notification.AANotificationHelper
import br.com.bellalio.aa.notification.NgtCallback
import br.com.bellalio.aa.notification.receivers.AANotificationCallbackEvent
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Only contentText and contentTitle lack defaults, so every instance must carry them. type
 * defaults to 0, the DEFAULT_TYPE value, and date defaults to the construction time in epoch
 * milliseconds.
 */
data class AANotification(
        @SerializedName("bigImage") val bigImage: String? = null,
        @SerializedName("bigText") val bigText: String? = null,
        @SerializedName("colorized") val colorized: Boolean = false,
        @SerializedName("contentText") val contentText: String,
        @SerializedName("contentTitle") val contentTitle: String,
        @SerializedName("notificationAction") var notificationAction: AANotificationAction? = null,
        @SerializedName("notificationButtons") val notificationButtons: List<AANotificationButton>? = null,
        @SerializedName("type") var type: Int = 0,
        @SerializedName("date") var date: Long? = Date().time,
        @SerializedName("smallIcon") val smallIcon: Int = 0,
        @SerializedName("smallIconColor") val smallIconColor: Int? = null,
        @SerializedName("autoCancel") val autoCancel: Boolean = false,
        @SerializedName("largeIcon") val largeIcon: String? = null,
        @SerializedName("sender") val sender: String? = null,
        @SerializedName("displayName") val displayName: String? = null,
) : Serializable {

    fun postReceivedCallback(context: Context, trackingId: String?, ngtAppId: String?, campaignUuid: String?, callback: NgtCallback? = null) {
        // With no stored user nothing is sent, and callback is never passed on or invoked.
        AppStorage.getUserData(context)?.run {
            // Null ids are still put, so the bundle always holds all four keys.
            Bundle().apply {
                putSerializable("callback_action", AANotificationCallbackEvent.RECEIVED)
                putString("ngtAppId", ngtAppId)
                putString("TRAKING_ID", trackingId)
                putString("campaignUuid", campaignUuid)
            }.also { bundle ->
                AANotificationHelper(context).sendNgtCallback(bundle, callback)
            }
        }
    }

    /**
     * Builds nothing itself: every argument goes to AANotificationBuilder by name, and both
     * callbacks are passed to build in order.
     */
    fun show(context: Context, channelId: String, notificationId: Int, title: String? = null, text: String? = null, subText: String? = null, intent: Intent? = null, callback: NgtCallback? = null, callback2: NgtCallback? = null) {
        AANotificationBuilder(
                notification = this,
                context = context,
                channelId = channelId,
                tag = title,
                id = text,
                defaultSmallIcon = notificationId,
                data = subText,
                contentIntent = intent
        ).build(callback, callback2)
    }
}
