package br.com.bellalio.aa.notification.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import br.com.bellalio.aa.notification.AANotificationHelper
import ads.storage.AppStorage
import java.security.SecureRandom

/**
 * BroadcastReceiver que lida com os deeplinks vindos da notificação
 * */
class AANotificationActionBroadcastReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Cria a PendingIntent de deeplink para serem usados em callbacks de ações
         *
         * @param trackingId enviado no extra "TRAKING_ID"
         * @param ngtAppId adicionado como extra apenas quando não nulo
         * @param campaignUuid enviado no extra "campaignUuid"
         * @param action ação executada ao clicar no botão. Geralmente o deeplink a ser executado
         *
         * */
        fun createPendingIntent(context: Context, action: String, trackingId: String?, ngtAppId: String?, campaignUuid: String?): PendingIntent {
            val intent = Intent(context, AANotificationActionBroadcastReceiver::class.java)
            intent.putExtra("callback_action", AANotificationCallbackEvent.READ)
            intent.putExtra("TRAKING_ID", trackingId)
            intent.putExtra("campaignUuid", campaignUuid)
            if(ngtAppId != null)
                intent.putExtra("ngtAppId", ngtAppId)
            intent.putExtra("url", action)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A random request code keeps each button's PendingIntent distinct. With a fixed code,
            // FLAG_UPDATE_CURRENT would overwrite the extras of earlier ones. Android 12+ requires an
            // explicit mutability flag.
            return PendingIntent.getBroadcast(context, SecureRandom().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Without extras there is no event or URL, so the broadcast is ignored.
        val bundle = intent.extras ?: return

        // A missing config stops here, before the deeplink opens or the action is tracked.
        AppStorage.getConfig(context) ?: return

        /**
         * [AANotificationCallbackEvent] events criados através de [createPendingIntent]
         * */
        val event: AANotificationCallbackEvent = bundle.getSerializable("callback_action") as AANotificationCallbackEvent
        val url = intent.getStringExtra("url")

        val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        deeplinkIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Closes the notification shade so the opened screen is not hidden behind it (before Android 12).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        context.startActivity(deeplinkIntent)

        // Tracking runs after the deeplink starts and uses the extras set in createPendingIntent.
        AANotificationHelper(context).sendNgtCallback(bundle)
    }
}
