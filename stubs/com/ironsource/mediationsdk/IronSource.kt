// Stand-in for the IronSource mediation SDK (not served): only the members the app calls. It keeps the app
// key, user id and resumed activity in memory and reports initialisation done; it serves no ads.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object IronSource {
    var appKey: String? = null
        private set
    var userId: String? = null
        private set
    var resumedActivity: Activity? = null
        private set

    fun interface InitializationListener {
        fun onInitializationComplete()
    }

    @JvmStatic
    fun init(context: Context, appKey: String, listener: InitializationListener?) {
        this.appKey = appKey
        Handler(Looper.getMainLooper()).post { listener?.onInitializationComplete() }
    }

    @JvmStatic
    fun setUserId(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        resumedActivity = activity
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        if (resumedActivity === activity) resumedActivity = null
    }
}
