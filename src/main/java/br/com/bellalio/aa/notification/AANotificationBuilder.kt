/*
 * Builds an Android notification from an AANotification model and posts it. build() first sets up
 * the shared NotificationCompat builder: title, text, dismiss and tap intents, colors and action
 * buttons. It then starts two coroutines on the IO dispatcher. One downloads the large icon, and
 * the other applies the type-specific style, which may download a big picture. The notification is
 * posted only after both coroutines finish. The builder and notificationManager fields are
 * assigned in build(), and every private method depends on them, so build() must run before any of
 * them.
 */
package br.com.bellalio.aa.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import ads.factory.ServiceFactory
import ads.notification.NotificationService
import br.com.bellalio.aa.notification.model.AANotification
import br.com.bellalio.aa.notification.receivers.AANotificationActionActivity
import br.com.bellalio.aa.notification.receivers.AANotificationCallbackBroadcastReceiver
import br.com.bellalio.aa.notification.receivers.AANotificationCallbackEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AANotificationBuilder(
    private val notification: AANotification,
    private val context: Context,
    private val channelId: String,
    private val tag: String?,
    private val id: String?,
    private val defaultSmallIcon: Int,
    private val data: String?,
    private val contentIntent: Intent?
) {

    private lateinit var builder: NotificationCompat.Builder

    private lateinit var notificationManager: NotificationManager

    /**
     * imageConnCallback only receives the result of the big-picture download (type 2), while
     * ngtCallConnCallback is handed to postReceivedCallback after the notification is posted.
     */
    fun build(imageConnCallback: NgtCallback?, ngtCallConnCallback: NgtCallback?) {
        builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(notification.contentTitle)
            .setContentText(notification.contentText)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Swiping the notification away fires a broadcast carrying the DISMISS event together with
        // tag, id and data.
        builder.setDeleteIntent(
            AANotificationCallbackBroadcastReceiver.createPendingIntent(
                context, tag, id, AANotificationCallbackEvent.DISMISS, data
            )
        )
        setContentIntent()
        applyColors()
        addButtons()
        // The notification is shown once both image loads have completed
        CoroutineScope(Dispatchers.IO).launch {
            // Launching the loads as children means the outer job completes only after both
            // finish, so invokeOnCompletion runs afterwards, also when the job ends by failure or
            // cancellation.
            launch { loadNotificationLargeIcon() }
            launch { applyStyle(imageConnCallback) }
        }.invokeOnCompletion { showNotification(ngtCallConnCallback) }
    }

    private fun showNotification(callback: NgtCallback? = null) {
        try {
            // Notifications with the same tag reuse one id and replace each other, and every
            // notification without a tag shares id 0.
            val notificationId = tag?.hashCode() ?: 0
            notificationManager.notify(notificationId, builder.build())
            notification.postReceivedCallback(context, tag, id, data, callback)
        } catch (e: Exception) {
            // The error is logged only when the exception has a message.
            e.message?.apply { Log.e("MCareAds", this, e) }
        }
    }

    private suspend fun loadBigImage(imageUrl: String?, callback: NgtCallback? = null) {
        // A null or blank URL returns without invoking the callback at all.
        if (imageUrl.isNullOrBlank()) return
        try {
            val notificationService: NotificationService =
                ServiceFactory().getArtemisAdsService(context, false)
            val response = notificationService.fetchResource(imageUrl)
            if (!response.isSuccessful) {
                Log.w("MCareAds", "Error loading big image from: $imageUrl")
                // A non-2xx HTTP status is reported with the raw response and leaves the builder's
                // style unchanged.
                callback?.onFailureResponse(response.raw())
                return
            }
            // A body that cannot be decoded gives a null bitmap, which is passed to bigPicture as
            // is.
            val bitmap = BitmapFactory.decodeStream(response.body()?.byteStream())
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
            )
            callback?.onSuccess()
        } catch (e: Exception) {
            Log.e("MCareAds", "Error loading big image from: $imageUrl", e)
            callback?.onError(imageUrl, e)
        }
    }

    private suspend fun loadNotificationLargeIcon() {
        val iconUrl = notification.largeIcon
        if (iconUrl.isNullOrBlank()) return
        try {
            val notificationService: NotificationService =
                ServiceFactory().getArtemisAdsService(context, false)
            val call = notificationService.fetchResource(iconUrl)
            // Large-icon failures are only logged and are never reported to any callback, so the
            // notification is posted without the icon.
            if (!call.isSuccessful) {
                Log.w("MCareAds", "Error loading large icon from: $iconUrl")
                return
            }
            val bitmap = BitmapFactory.decodeStream(call.body()?.byteStream())
            builder.setLargeIcon(bitmap)
        } catch (e: Exception) {
            Log.w("MCareAds", "Error loading large icon from: $iconUrl")
        }
    }

    private fun addButtons() {
        notification.notificationButtons?.forEach {
            it.addAction(context, builder, tag, id, data)
        }
    }

    private fun applyColors() {
        // smallIconColor is converted to Int and resolved as a color resource id.
        notification.smallIconColor?.apply {
            builder.setColor(
                ContextCompat.getColor(
                    context, this.toInt()
                )
            )
        }
        // Colorization is applied only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setColorized(notification.colorized)
        }
    }

    private suspend fun applyStyle(callback: NgtCallback? = null) {
        // Type 0 keeps the plain layout, 1 uses big text, 2 downloads a big picture and 3 builds a
        // messaging style; any other value sets neither a style nor a small icon.
        when (notification.type) {
            0 -> {
                setSmallIcon(defaultSmallIcon)
            }
            1 -> {
                setSmallIcon(defaultSmallIcon)
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(notification.bigText))
            }
            2 -> {
                setSmallIcon(defaultSmallIcon)
                loadBigImage(notification.bigImage, callback)
            }
            3 -> {
                setSmallIcon(defaultSmallIcon)
                val user = Person.Builder().setName(notification.displayName).build()
                val messagingStyle = NotificationCompat.MessagingStyle(user)
                // The date, when present, becomes the message timestamp; without a date the
                // messaging style holds no message.
                notification.date?.apply {
                    val sender = Person.Builder().setName(notification.sender).build()
                    messagingStyle.addMessage(
                        notification.bigText,
                        this.toLong(),
                        sender
                    )
                }
                builder.setStyle(messagingStyle)
            }
            else -> {
                android.util.Log.w("MCareAds", "Unsupported type: ${notification.type}")
            }
        }
    }

    private fun setContentIntent() {
        // The model's action takes precedence for taps; if it is absent, contentIntent is wrapped
        // with request code 0; if both are missing, no tap intent is set.
        var pendingIntent = notification.notificationAction?.let {
            AANotificationActionActivity.createPendingIntent(context, it.action, tag, id, this.data)
        }
        if (pendingIntent == null) {
            pendingIntent = contentIntent?.let {
                PendingIntent.getActivity(
                    context, 0,
                    it, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                )
            }
        }
        builder.setContentIntent(pendingIntent)
    }

    private fun setSmallIcon(defaultIcon: Int) {
        // Any positive smallIcon is used as the drawable id; 0 or negative values fall back to the
        // default icon.
        if (notification.smallIcon > 0) {
            builder.setSmallIcon(notification.smallIcon)
        } else {
            builder.setSmallIcon(defaultIcon)
        }
    }

}
