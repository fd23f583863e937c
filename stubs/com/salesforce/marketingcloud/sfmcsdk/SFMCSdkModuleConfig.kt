// Stand-in for the Salesforce Marketing Cloud SFMC SDK's module configuration (not served).
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.MarketingCloudConfig

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: MarketingCloudConfig?) {
    class Builder {
        private var pushModuleConfig: MarketingCloudConfig? = null

        fun setPushModuleConfig(config: MarketingCloudConfig) = apply { pushModuleConfig = config }
        fun build() = SFMCSdkModuleConfig(pushModuleConfig)
    }
}
