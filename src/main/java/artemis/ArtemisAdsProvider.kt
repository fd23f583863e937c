/*
 * Builds an AdsApi Retrofit client through ApiFactory, with the HTTP call timeout in seconds
 * defaulting to 30.
 */
package artemis

import aa.ApiFactory
import ads.api.AdsApi
import android.content.Context

open class ArtemisAdsProvider {
    fun getArtemisAdsService(context: Context, timeoutSeconds: Long = 30L): AdsApi =
        ApiFactory().init(
            context = context,
            httpCallTimeOut = timeoutSeconds
        ).create(AdsApi::class.java)
}
