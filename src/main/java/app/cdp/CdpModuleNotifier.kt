/*
 * Passes a generic SDK module to a CDP ready listener.
 */
package app.cdp

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.cdp.CdpModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.cdp.CdpModuleReadyListener

object CdpModuleNotifier {

    @JvmStatic
    fun notifyReady(listener: CdpModuleReadyListener, module: ModuleInterface) {
        // The cast is unchecked: a module that is not a CdpModuleInterface throws
        // ClassCastException here.
        listener.ready(module as CdpModuleInterface)
    }
}
