// Stand-in for the offerwall SDK io.privonor.sdk (not served by any registry): only the members the app calls.
// It keeps its state in memory and hands out an offerwall intent once initialised with a user; it shows no
// offers and pays nothing.
package io.privonor.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

object Privonor {
    const val ACTION_OFFERWALL = "io.privonor.sdk.action.OFFERWALL"
    private const val PROCESS_SUFFIX = ":privonor"

    class Options {
        var userId: String? = null
            private set

        fun setUserId(userId: String?): Options = apply { this.userId = userId }
    }

    private var appHash: String? = null
    private var options: Options? = null
    private var listener: PrivonorOfferwallListener? = null

    /** True in the process the SDK runs its offerwall in (named `<package>:privonor`). */
    @JvmStatic
    fun isPrivonorProcess(): Boolean =
        Build.VERSION.SDK_INT >= 28 && Application.getProcessName().orEmpty().endsWith(PROCESS_SUFFIX)

    @JvmStatic
    fun init(context: Context, appHash: String, options: Options) {
        this.appHash = appHash
        this.options = options
    }

    @JvmStatic
    fun setOfferwallListener(listener: PrivonorOfferwallListener?) {
        this.listener = listener
    }

    @JvmStatic
    @Throws(PrivonorNotInitializedException::class)
    fun canShowOfferwall(context: Context): Boolean {
        if (appHash == null) throw PrivonorNotInitializedException()
        return !options?.userId.isNullOrEmpty()
    }

    @JvmStatic
    @Throws(PrivonorException::class)
    fun getOfferwallIntent(context: Context): Intent {
        if (!canShowOfferwall(context)) throw PrivonorException("Offerwall needs a user id")
        return Intent(ACTION_OFFERWALL).setPackage(context.packageName).putExtra("user_id", options?.userId)
    }

    @JvmStatic
    @Throws(PrivonorNotInitializedException::class)
    fun sendUserEvent(context: Context, eventType: Int, data: Map<String, String>?) {
        if (appHash == null) throw PrivonorNotInitializedException()
        Log.d("Privonor", "user event $eventType ${data.orEmpty()}")
    }
}
