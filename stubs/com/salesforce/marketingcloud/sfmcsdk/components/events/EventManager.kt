// Stand-in for the Salesforce Marketing Cloud SFMC SDK's events (not served): a named event with attributes.
package com.salesforce.marketingcloud.sfmcsdk.components.events

class Event(val name: String, val attributes: Map<String, Any>)

class EventManager {
    companion object {
        /** Null for a blank name, which the SDK does not track. */
        @JvmStatic
        @JvmOverloads
        fun customEvent(name: String, attributes: Map<String, Any> = emptyMap()): Event? =
            if (name.isBlank()) null else Event(name, attributes)
    }
}
