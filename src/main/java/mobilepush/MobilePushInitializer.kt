/*
 * Sets up the Marketing Cloud SDK with a push module, then enables push and hands it the Firebase
 * push token. initialize runs logging, SDK configuration, token listener registration and module
 * enabling in that order. Steps that need the SDK instance run later, in SFMCSdk.requestSdk
 * callbacks, and the token step also waits for the Firebase token task to finish. The companion
 * functions make the final calls on the push message manager.
 */
package mobilepush

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.salesforce.marketingcloud.MCLogListener
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import notifications.MarketingCloudConfigurator
import timber.log.Timber

internal class MobilePushInitializer(context: Context) : MarketingCloudConfigurator(context) {

    fun initialize() {
        try {
            configureLogging()
            configureSdk()
            val pushTokenTask = FirebaseMessaging.getInstance().token
            addTokenListener(pushTokenTask)
            initSdkModules()
        } catch (e: Exception) {
            // Exceptions are only debug-logged, so one failing step skips the steps after it and
            // the caller is not told.
            Timber.tag("#MobilePushInitializer").d(e, "Failed to initialize mobile push")
        }
    }

    /**
     * Configura o SDK do marketing cloud com o módulo de push
     */
    private fun configureSdk() {
        val builder = SFMCSdkModuleConfig.Builder().apply {
            // The push settings come from the parent's buildConfig applied to a new
            // MarketingCloudConfig builder.
            setPushModuleConfig(buildConfig(MarketingCloudConfig.builder()))
        }
        SFMCSdk.configure(context.applicationContext, builder.build())
    }

    /**
     * Configura os logs para o marketing cloud
     */
    private fun configureLogging() {
        MarketingCloudSdk.setLogLevel(6)
        // SDK log lines are sent to the Android log.
        MarketingCloudSdk.setLogListener(MCLogListener.AndroidLogListener())
    }

    /**
     * Enables push in the marketing cloud push module
     */
    private fun initSdkModules() {
        SFMCSdk.requestSdk { sdk -> registerPushModule(sdk) }
    }

    private fun registerPushModule(sdk: SFMCSdk) {
        sdk.mp { enablePush(it) }
    }

    private fun addTokenListener(pushTokenTask: Task<String>) {
        pushTokenTask.addOnCompleteListener { task -> onTokenComplete(task) }
    }

    private fun onTokenComplete(task: Task<String>) {
        // Unsuccessful token tasks are dropped, so setPushToken reads task.result only after
        // success.
        if (task.isSuccessful) {
            SFMCSdk.requestSdk { sdk -> sendTokenToSdk(task, sdk) }
        }
    }

    private fun sendTokenToSdk(task: Task<String>, sdk: SFMCSdk) {
        sdk.mp { sendPushToken(task, it) }
    }

    companion object {

        @JvmStatic
        fun enablePush(pmi: PushModuleInterface) = enablePushManager(pmi)

        @JvmStatic
        fun sendPushToken(task: Task<String>, pmi: PushModuleInterface) = setPushToken(task, pmi)

        private fun setPushToken(task: Task<String>, pmi: PushModuleInterface) {
            pmi.pushMessageManager.setPushToken(task.result)
        }

        private fun enablePushManager(pmi: PushModuleInterface) {
            pmi.pushMessageManager.enablePush()
        }
    }
}
