/*
 * Reports connectivity by requesting the connectivity check URL from string resources through the
 * Artemis service built with 3L, returning true only on HTTP 204; any other status or any
 * exception gives false.
 */
package br.com.bellalio.aa.ads.core.util

import android.content.Context
import artemis.ArtemisAdsProvider
import br.com.bellalio.clarofree.R

class AAConnectivityCheckHelper {
    companion object {
        suspend fun checkConnectivity(context: Context): Boolean {
            return try {
                val api = ArtemisAdsProvider().getArtemisAdsService(context, 3L)
                val res = api.checkConnectivity(context.getString(R.string.connectivity_check_url))
                res.code() == 204
            } catch (ex: java.lang.Exception) {
                false
            }
        }
    }
}
