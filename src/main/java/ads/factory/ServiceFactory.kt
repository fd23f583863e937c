/*
 * Creates NotificationService instances through ApiFactory.init with the notification base URL
 * from resources, a 5-second default timeout and the shared disk cache unless cached is false.
 */
package ads.factory

import android.content.Context
import aa.ApiFactory
import ads.notification.NotificationService
import br.com.bellalio.clarofree.R

open class ServiceFactory {

    fun getArtemisAdsService(
        context: Context,
        cached: Boolean = true,
        httpCallTimeOut: Long = 5
    ): NotificationService {
        return ApiFactory().init(
            context,
            context.getString(R.string.artemis_ngt_base_url),
            cached,
            httpCallTimeOut
        ).create(
            NotificationService::class.java
        )
    }

}
