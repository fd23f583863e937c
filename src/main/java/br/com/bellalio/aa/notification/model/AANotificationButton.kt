/*
 * Describes one notification button parsed by Gson and adds it to a NotificationCompat builder,
 * wiring its tap to a pending intent from AANotificationActionActivity.
 */
package br.com.bellalio.aa.notification.model

import android.content.Context
import androidx.core.app.NotificationCompat
import br.com.bellalio.aa.notification.receivers.AANotificationActionActivity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AANotificationButton(
        @SerializedName("actionType") val actionType: Int?,
        @SerializedName("action") val action: String,
        @SerializedName("buttonImage") val buttonImage: String?,
        @SerializedName("text") val text: String,
) : Serializable {

    fun addAction(context: Context, builder: NotificationCompat.Builder, trackingId: String?, ngtAppId: String?, campaignUuid: String?) {
        // The icon is 0, and buttonImage and actionType go unused; only action and the three ids
        // reach the pending intent.
        builder.addAction(
                0,
                text,
                AANotificationActionActivity.createPendingIntent(context, action, trackingId, ngtAppId, campaignUuid)
        )
    }
}
