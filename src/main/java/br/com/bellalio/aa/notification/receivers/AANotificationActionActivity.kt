/*
 * Turns a notification tap into a short-lived activity that opens the notification's URL and then
 * reports the tap. createPendingIntent packs the URL, tracking id, campaign uuid, optional
 * ngtAppId and a READ callback action into an intent for this activity. When the tap fires it,
 * onCreate opens the URL with ACTION_VIEW, passes all extras to
 * AANotificationHelper.sendNgtCallback and finishes at once.
 */
package br.com.bellalio.aa.notification.receivers

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.notification.AANotificationHelper
import java.security.SecureRandom

class AANotificationActionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Without extras neither the URL nor the callback is handled, and the activity just
        // closes.
        if (extras != null) {
            val urlAction = intent.getStringExtra("ExtraUrlAction")
            if (urlAction != null) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlAction)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                } catch (e: ActivityNotFoundException) {
                    // A URL that no app can handle is only logged, and only in debug mode; the
                    // callback below is still sent.
                    if (AAManager.isDebugMode()) Log.e("AdsSdk", "Failed to launch activity for url \"$urlAction\"")
                }
            }
            AANotificationHelper(this).sendNgtCallback(extras)
        }
        // Finishing inside onCreate means the activity never stays on screen.
        finish()
    }

    companion object {
        fun createPendingIntent(
            context: Context,
            action: String,
            trackingId: String?,
            ngtAppId: String?,
            campaignUuid: String?
        ): PendingIntent {
            val intent = Intent(context, AANotificationActionActivity::class.java)
            // Every pending intent from this method reports READ, whatever action string is
            // passed.
            intent.putExtra("callback_action", AANotificationCallbackEvent.READ)
            intent.putExtra("TRAKING_ID", trackingId)
            intent.putExtra("campaignUuid", campaignUuid)
            ngtAppId?.let { intent.putExtra("ngtAppId", it) }
            intent.putExtra("ExtraUrlAction", action)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A random request code keeps PendingIntents for different notifications distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite one notification's extras with another's;
            // Android 12 and later require a mutability flag, hence FLAG_IMMUTABLE there.
            return PendingIntent.getActivity(
                context,
                SecureRandom().nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            )
        }
    }
}
