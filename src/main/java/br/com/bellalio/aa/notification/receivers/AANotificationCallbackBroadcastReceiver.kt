/*
 * Reports a notification event through a broadcast instead of an activity. createPendingIntent
 * builds a broadcast intent carrying the given event, the tracking id, the campaign uuid and, if
 * present, ngtAppId. When the system delivers it, onReceive hands the extras to
 * AANotificationHelper.sendNgtCallback without showing any UI.
 */
package br.com.bellalio.aa.notification.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import br.com.bellalio.aa.notification.AANotificationHelper
import java.security.SecureRandom

class AANotificationCallbackBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast that arrives with no extras is ignored.
        intent.extras?.let { 
            AANotificationHelper(context).sendNgtCallback(it)
        }
    }
    
    companion object {
        fun createPendingIntent(
            context: Context,
            trackingId: String?,
            ngtAppId: String?,
            action: AANotificationCallbackEvent,
            campaignUuid: String?
        ): PendingIntent {
            val intent = Intent(context, AANotificationCallbackBroadcastReceiver::class.java)
            intent.putExtra("callback_action", action)
            intent.putExtra("TRAKING_ID", trackingId)
            intent.putExtra("campaignUuid", campaignUuid)
            ngtAppId?.let { intent.putExtra("ngtAppId", it) }
            // Each call gets a random request code so that separate PendingIntents stay distinct;
            // FLAG_IMMUTABLE is set only where Android 12+ demands a mutability flag.
            return PendingIntent.getBroadcast(
                context,
                SecureRandom().nextInt(),
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            )
        }
    }
}
