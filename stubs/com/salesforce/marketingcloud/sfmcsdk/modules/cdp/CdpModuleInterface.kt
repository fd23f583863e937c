// Stand-in for the Salesforce Marketing Cloud SFMC SDK's CDP module types (not served).
package com.salesforce.marketingcloud.sfmcsdk.modules.cdp

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface

interface CdpModuleInterface : ModuleInterface

fun interface CdpModuleReadyListener {
    fun ready(module: CdpModuleInterface)
}
