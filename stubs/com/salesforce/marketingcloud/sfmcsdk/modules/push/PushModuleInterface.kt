// Stand-in for the Salesforce Marketing Cloud SFMC SDK's push module types (not served).
package com.salesforce.marketingcloud.sfmcsdk.modules.push

import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface

interface PushModuleInterface : ModuleInterface {
    val pushMessageManager: PushMessageManager
}

fun interface PushModuleReadyListener {
    fun ready(module: PushModuleInterface)
}
