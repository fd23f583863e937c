package notifications

import android.content.Context
import com.salesforce.marketingcloud.MarketingCloudConfig

/**
 * Base dos inicializadores do Marketing Cloud: guarda o contexto e monta a configuração do módulo de push.
 */
abstract class MarketingCloudConfigurator(protected val context: Context) {

    fun buildConfig(builder: MarketingCloudConfig.Builder): MarketingCloudConfig =
        builder.setApplicationId("YOUR_MC_APPLICATION_ID")
            .setAccessToken("YOUR_MC_ACCESS_TOKEN")
            .build(context)
}
