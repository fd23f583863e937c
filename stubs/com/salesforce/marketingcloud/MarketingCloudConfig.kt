// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudConfig (not served): the push module's settings.
package com.salesforce.marketingcloud

import android.content.Context

class MarketingCloudConfig private constructor(val applicationId: String?, val accessToken: String?) {
    class Builder internal constructor() {
        private var applicationId: String? = null
        private var accessToken: String? = null

        fun setApplicationId(applicationId: String) = apply { this.applicationId = applicationId }
        fun setAccessToken(accessToken: String) = apply { this.accessToken = accessToken }
        /**
         * Unlike the SDK's builder, this checks no required setting and ignores the context: a
         * missing id just stays null.
         */
        fun build(context: Context) = MarketingCloudConfig(applicationId, accessToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
