package mobilepush

import br.com.bellalio.clarofree.core.model.msisdn.CFMsisdn
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import timber.log.Timber

internal object MobilePushManager {
    val Instance: MobilePushManager get() = this

    /**
     * Verifica se é uma notificação do marketing cloud e caso seja, irá
     * repassar a mensagem para o módulo de push do marketing cloud
     */
    fun onMessageReceived(message: RemoteMessage) {
        // Messages that are not Marketing Cloud pushes are ignored. Errors from the check or the
        // request are logged, not rethrown.
        try {
            if (PushMessageManager.isMarketingCloudPush(message)) {
                SFMCSdk.requestSdk { sdk -> trackPushMessage(message, sdk) }
            }
        } catch (throwable: Throwable) {
            Timber.tag("#MobilePushManager").d(throwable, "Failed to handler message.")
        }
    }

    /**
     * Send this message to be handler by the SDK
     */
    @JvmStatic
    fun forwardMessage(message: RemoteMessage, pmi: PushModuleInterface) = handleMessage(message, pmi)

    /**
     * Seta o número do MSISDN para o segmento "logged in" do marketing cloud
     * logo, para mandar um número null é necessário mandar uma string vazia => ""
     */
    fun setMsisdn(msisdn: String) {
        // A blank number counts as logged out: the "#LOGGED_OUT" tag is added and the msisdn
        // attribute is left unchanged.
        if (msisdn.isBlank()) {
            return addLoggedOutTag()
        }

        // CFMsisdn is built outside the try, so an exception from its constructor reaches the
        // caller.
        val cfMsisdn = CFMsisdn(msisdn)
        try {
            SFMCSdk.requestSdk { sdk -> setMsisdnAttribute(cfMsisdn, sdk) }
        } catch (throwable: Throwable) {
            Timber.tag("#MobilePushManager").d(throwable, "Failed to setup attribute")
        }
    }

    /**
     * Esta tag é usada para indicar que o usuario deslogou do app.
     */
    private fun addLoggedOutTag() {
        MarketingCloudSdk.requestSdk { sdk -> applyLoggedOutTag(sdk) }
    }

    private fun applyLoggedOutTag(sdk: MarketingCloudSdk) {
        sdk.registrationManager.edit()
                .addTag("#LOGGED_OUT")
                .commit()
    }

    /**
     * Espeficica um novo evento para ser tracked no marketing cloud
     */
    fun trackEvent(eventName: String, map: Map<String, Any>?) {
        // Only empty names are rejected; a blank name such as " " is still tracked.
        if (eventName.isEmpty()) {
            return Timber.tag("#MobilePushManager").w("The event was skipped, 'cause the name cannot be empty!")
        }

        try {
            // Null and empty maps both send the event without attributes.
            if (map.isNullOrEmpty()) {
                SFMCSdk.track(EventManager.customEvent(eventName))
            } else {
                SFMCSdk.track(EventManager.customEvent(eventName, map))
            }
        } catch (throwable: Throwable) {
            Timber.tag("#MobilePushManager").d(throwable, "Failed to track event $eventName")
        }
    }

    private fun trackPushMessage(message: RemoteMessage, sdk: SFMCSdk) {
        sdk.mp { forwardMessage(message, it) }
    }

    @Suppress("SameParameterValue")
    private fun handleMessage(message: RemoteMessage, pmi: PushModuleInterface) {
        pmi.pushMessageManager.handleMessage(message)
    }

    private fun clearLoggedOutTag() {
        MarketingCloudSdk.requestSdk { sdk -> removeLoggedOutTag(sdk) }
    }

    private fun removeLoggedOutTag(sdk: MarketingCloudSdk) {
        sdk.registrationManager.edit()
                .removeTag("#LOGGED_OUT")
                .commit()
    }

    /**
     * Setting a non-blank number is what removes the logged-out tag, and the tag is removed only
     * after the attribute is set.
     */
    private fun setMsisdnAttribute(cfMsisdn: CFMsisdn, sdk: SFMCSdk) {
        sdk.identity.setProfileAttribute("msisdn", cfMsisdn.toString())
        clearLoggedOutTag()
    }
}
