/*
 * Stamps every outgoing request with fixed and stored headers: intercept rebuilds the request
 * through addHeaders and hands it down the chain. addHeaders reads the app version from
 * PackageManager and the channel UUID and custom headers from AppStorage on each request, so
 * values saved there apply to the next call without rebuilding the client.
 */
package ads.http

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import ads.storage.AppStorage
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor(private val context: Context) : Interceptor {
    companion object {
        private const val AppTokenKey = "YOUR_ACCESS_TOKEN"
    }

    private fun addHeaders(request: Request): Request {
        val builderRequest = request.newBuilder()
        // addHeader appends instead of replacing, so a custom header with one of these names is
        // sent twice.
        builderRequest.addHeader("x-access-token", AppTokenKey)
        builderRequest.addHeader("Content-Type", "application/json")
        builderRequest.addHeader("X-CHANNEL", "ANDROID")

        // Get the application version
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("MCareAds", "Error getting app info: ${e.message}", e)
            "3.2.9.4"  // Default version if we can't get the real one
        }

        builderRequest.addHeader("X-APP-VERSION", version)

        // Get the Artemis channel UUID from stored configuration
        val config = AppStorage.getConfig(context)
        // The header is left out when no config is stored or its app id is null.
        config?.artemisAdsAppId?.let { channelUuid ->
            builderRequest.addHeader("X-ARTEMIS-CHANNEL-UUID", channelUuid)
        }

        // Add custom headers if available
        AppStorage.getCustomHeaders(context)?.forEach { (key, value) ->
            builderRequest.addHeader(key, value)
        }

        return builderRequest.build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(addHeaders(chain.request()))
    }
}
