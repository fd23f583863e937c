// Stand-in for the Salesforce Marketing Cloud SDK's PushMessageManager (not served): the push token, the
// push switch and the Marketing Cloud messages handed to it, kept in memory; it shows no notification.
package com.salesforce.marketingcloud.messages.push

import com.google.firebase.messaging.RemoteMessage

class PushMessageManager {
    var pushToken: String? = null
        private set
    var isPushEnabled = false
        private set
    val handledMessages = mutableListOf<Map<String, String>>()

    fun setPushToken(token: String) {
        pushToken = token
    }

    fun enablePush() {
        isPushEnabled = true
    }

    fun handleMessage(message: RemoteMessage): Boolean {
        if (!isMarketingCloudPush(message)) return false
        handledMessages += message.data
        return true
    }

    companion object {
        /** Marketing Cloud marks its pushes with `_sid` = `SFMC` in the data payload. */
        @JvmStatic
        fun isMarketingCloudPush(message: RemoteMessage): Boolean = message.data["_sid"] == "SFMC"
    }
}
