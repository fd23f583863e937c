// Stand-in for the Tapjoy offerwall SDK (not served): only the members the app calls. Nothing in the app
// connects it, so isConnected() stays false, as with the real SDK before Tapjoy.connect; connect() is for a
// test's own call. A connected placement reports content ready and "shows" it at once; it holds no offers.
package com.tapjoy

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object Tapjoy {
    private var connected = false
    var activity: Activity? = null
        private set
    var deviceToken: String? = null
        private set
    val receivedNotifications = mutableListOf<Map<String, String>>()
    internal val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun connect(context: Context, sdkKey: String): Boolean {
        connected = sdkKey.isNotBlank()
        return connected
    }

    @JvmStatic
    fun isConnected() = connected

    @JvmStatic
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    @JvmStatic
    fun getPlacement(name: String, listener: TJPlacementListener?) = TJPlacement(name, listener)

    @JvmStatic
    fun setDeviceToken(token: String) {
        deviceToken = token
    }

    @JvmStatic
    fun setReceiveRemoteNotification(context: Context, data: Map<String, String>) {
        receivedNotifications += data
    }
}

class TJPlacement internal constructor(val name: String, private val listener: TJPlacementListener?) {
    var isContentAvailable = false
        private set
    var isContentReady = false
        private set

    fun requestContent() {
        Tapjoy.main.post {
            if (!Tapjoy.isConnected()) {
                listener?.onRequestFailure(this, TJError(-1, "Tapjoy is not connected"))
                return@post
            }
            isContentAvailable = true
            listener?.onRequestSuccess(this)
            isContentReady = true
            listener?.onContentReady(this)
        }
    }

    fun showContent() {
        if (!isContentReady) return
        isContentReady = false
        Tapjoy.main.post {
            listener?.onContentShow(this)
            listener?.onContentDismiss(this)
        }
    }
}

class TJError(@JvmField val code: Int, @JvmField val message: String)

interface TJActionRequest

interface TJPlacementListener {
    fun onRequestSuccess(placement: TJPlacement?)
    fun onRequestFailure(placement: TJPlacement?, error: TJError?)
    fun onContentReady(placement: TJPlacement?)
    fun onContentShow(placement: TJPlacement?)
    fun onContentDismiss(placement: TJPlacement?)
    fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?)
    fun onRewardRequest(placement: TJPlacement?, request: TJActionRequest?, itemId: String?, quantity: Int)
    fun onClick(placement: TJPlacement?)
}
