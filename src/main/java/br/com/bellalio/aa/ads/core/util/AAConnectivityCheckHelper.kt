package br.com.bellalio.aa.ads.core.util

import android.content.Context
import artemis.ArtemisAdsProvider

class AAConnectivityCheckHelper {
    companion object {
        /**
         * Only HTTP 204 counts as connected. Any other status or any thrown exception returns
         * false.
         */
        suspend fun checkConnectivity(context: Context): Boolean {
            return try {
                val api = ArtemisAdsProvider().getArtemisAdsService(context, 3L)
                val res = api.checkConnectivity()
                res.code() == 204
            } catch (ex: java.lang.Exception) {
                false
            }
        }
    }
}
