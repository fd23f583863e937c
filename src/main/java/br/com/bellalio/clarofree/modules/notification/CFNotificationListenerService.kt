/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and passes them on to several
 * consumers. Each incoming message is first offered to AANotificationFacade, which may post a
 * notification that opens CFLaunchScreenActivity. The message is then always forwarded to
 * MobilePushManager and to Tapjoy. A new token is sent through PushTokenRegistrar and is handed to
 * Tapjoy only while Tapjoy is connected.
 */
package br.com.bellalio.clarofree.modules.notification

import android.content.Intent
import br.com.bellalio.aa.notification.AANotificationFacade
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.launch.CFLaunchScreenActivity
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tapjoy.Tapjoy
import mobilepush.MobilePushManager

class CFNotificationListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data

        AANotificationFacade.run {
            if (isNgtNotification(applicationContext, data)) {
                val mainActivity = Intent(applicationContext, CFLaunchScreenActivity::class.java)
                // If the launch screen is already in the task, the activities above it are cleared
                // and that instance receives the intent, so a second copy is not created.
                mainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                showNotification(applicationContext, data, R.drawable.ic_claro, mainActivity)
            }
        }

        //push notification
        MobilePushManager.onMessageReceived(remoteMessage)

        //TapJoy
        Tapjoy.setReceiveRemoteNotification(applicationContext, data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        PushTokenRegistrar(applicationContext).sendPushToken(token)

        // SDK TAPJOY - atualizar o token no servidor da tapjoy
        if (Tapjoy.isConnected()) {
            Tapjoy.setDeviceToken(token)
        }
    }
}
