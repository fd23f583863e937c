// Stand-in for the Salesforce Marketing Cloud SFMC SDK entry point (not served): configuration, the push
// module, profile attributes and tracked events, kept in memory; requests made before configure() wait for it.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener

class SFMCSdk private constructor(val config: SFMCSdkModuleConfig) {
    val identity = Identity()
    private val pushModule = object : PushModuleInterface {
        override val pushMessageManager = PushMessageManager()
    }

    class Identity {
        val profileAttributes = mutableMapOf<String, String>()

        fun setProfileAttribute(key: String, value: String) {
            profileAttributes[key] = value
        }
    }

    fun interface SFMCSdkReadyListener {
        fun ready(sdk: SFMCSdk)
    }

    /** Hands the push module to [listener]; there is one only when a push config was given. */
    fun mp(listener: PushModuleReadyListener) {
        if (config.pushModuleConfig != null) listener.ready(pushModule)
    }

    companion object {
        private var sdk: SFMCSdk? = null
        private val pending = mutableListOf<SFMCSdkReadyListener>()
        val trackedEvents = mutableListOf<Event>()

        @JvmStatic
        @Synchronized
        fun configure(context: Context, config: SFMCSdkModuleConfig) {
            val ready = SFMCSdk(config).also { sdk = it }
            pending.toList().also { pending.clear() }.forEach { it.ready(ready) }
        }

        @JvmStatic
        @Synchronized
        fun requestSdk(listener: SFMCSdkReadyListener) {
            sdk?.let { listener.ready(it) } ?: pending.add(listener)
        }

        @JvmStatic
        fun track(vararg events: Event?) {
            trackedEvents += events.filterNotNull()
        }
    }
}
