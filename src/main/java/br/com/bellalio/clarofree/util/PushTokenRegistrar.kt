/*
 * Links Firebase Cloud Messaging to AANotificationFacade. It fetches the current FCM token
 * asynchronously and registers or unregisters it. It also forwards the session token, user id and
 * campaign requests to AAManager and AAAdsManager, using the stored context.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.notification.AANotificationFacade
import com.google.firebase.messaging.FirebaseMessaging

class PushTokenRegistrar(private val context: Context) {

    /**
     * A suspend function, so it must be called from a coroutine; it returns whatever
     * requestCampaign returns.
     */
    suspend fun fetchCampaign(campaignId: String, campaignType: Int) =
        AAAdsManager.requestCampaign(context, campaignId, campaignType)

    fun registerPushToken(){
        // The token task completes later on its listener; on failure nothing is registered and
        // nothing is logged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                AANotificationFacade.registerForPushNotification(context, it.result!!)
            }
        }
    }

    fun setSessionToken(sessionToken: String){
        // The session token is sent as the value of the X-AUTHORIZATION header.
        AAManager.setHeaders(context, hashMapOf("X-AUTHORIZATION" to sessionToken))
    }

    fun setUserId(userId: String) = AAManager.setUserId(context, userId)

    /**
     * Registers a token the caller already has, without asking Firebase for one.
     */
    fun sendPushToken(token: String){
        AANotificationFacade.registerForPushNotification(context, token)
    }

    fun unregisterPushTokenForSession(){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                AANotificationFacade.unregisterForPushNotification(context, it.result!!)
            }
        }
    }
}
