// Stand-in for the Vungle (Liftoff) ads SDK (not served): initialisation only, which is all the app calls.
// A non-blank app id initialises; a blank one fails with a VungleError. It serves no ads.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object VungleAds {
    var appId: String? = null
        private set

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        Handler(Looper.getMainLooper()).post {
            if (appId.isBlank()) {
                callback.onError(VungleError("Invalid app id"))
            } else {
                this.appId = appId
                callback.onSuccess()
            }
        }
    }

    @JvmStatic
    fun isInitialized() = appId != null
}

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

class VungleError(message: String) : Exception(message)
