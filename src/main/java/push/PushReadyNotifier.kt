/*
 * Forwards a Marketing Cloud push module to a ready listener by casting the generic module to
 * PushModuleInterface; any other module type throws ClassCastException.
 */
package push

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener

object PushReadyNotifier {

    @JvmStatic
    fun notifyReady(listener: PushModuleReadyListener, module: ModuleInterface) {
        listener.ready(module as PushModuleInterface)
    }
}
