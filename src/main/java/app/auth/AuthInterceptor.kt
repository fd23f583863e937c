/*
 * Adds fixed JSON, channel and app-version headers to every outgoing OkHttp request, plus the
 * stored token when one exists, then passes the rewritten request down the chain.
 */
package app.auth

import br.com.bellalio.clarofree.util.PreferenceStore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

open class AuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        return chain.proceed(addHeaders(originalRequest))
    }

    private fun addHeaders(request: Request): Request {
        val builder = request.newBuilder()
        // A null token means no authorization header is added; header() replaces any value the
        // request already had under that name.
        val token = PreferenceStore.instance.getString("PREF_AUTH_TOKEN")
        if (token != null) builder.header("X-AUTHORIZATION", token)
        builder.header("Content-Type", "application/json")
        builder.header("X-CHANNEL", "ANDROID")
        builder.header("X-APP-VERSION", "2.9.0.1")
        return builder.build()
    }

    companion object
}
