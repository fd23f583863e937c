// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudSdk (not served): log settings and the
// contact's registration tags, kept in memory; requests wait until SFMCSdk.configure has run.
package com.salesforce.marketingcloud

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk

class MarketingCloudSdk private constructor() {
    val registrationManager = RegistrationManager()

    fun interface WhenReadyListener {
        fun ready(sdk: MarketingCloudSdk)
    }

    class RegistrationManager {
        val tags: MutableSet<String> = linkedSetOf()

        fun edit() = Editor()

        inner class Editor {
            private val added = mutableSetOf<String>()
            private val removed = mutableSetOf<String>()

            fun addTag(tag: String) = apply { added += tag; removed -= tag }
            fun removeTag(tag: String) = apply { removed += tag; added -= tag }

            // Always returns true and changes only this in-memory set, whereas the SDK's commit
            // also sends the changed tags to Marketing Cloud.
            fun commit(): Boolean {
                tags += added
                tags -= removed
                return true
            }
        }
    }

    companion object {
        private val instance = MarketingCloudSdk()
        var logLevel = 0
            private set
        var logListener: MCLogListener? = null
            private set

        @JvmStatic
        fun setLogLevel(level: Int) {
            logLevel = level
        }

        @JvmStatic
        fun setLogListener(listener: MCLogListener?) {
            logListener = listener
        }

        @JvmStatic
        fun requestSdk(listener: WhenReadyListener) {
            SFMCSdk.requestSdk { listener.ready(instance) }
        }
    }
}
