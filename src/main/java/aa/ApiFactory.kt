/*
 * Builds Retrofit clients whose OkHttpClient uses one timeout for read, connect and write, an
 * optional disk cache, a HeaderInterceptor and, in debug mode, a body logger, with Gson as the
 * converter. getArtemisCoreService feeds init the core base URL from resources and returns an
 * ArtemisService. The companion's sharedCache is created by the first cached call and reused by
 * every later one.
 */
package aa

import android.content.Context
import android.util.Log
import br.com.bellalio.clarofree.R
import ads.http.HeaderInterceptor
import ads.service.ArtemisService
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

open class ApiFactory {

    /**
     * Defaults to a 30-second timeout instead of init's 5, and passes cached through unchanged, so
     * null or false yields a client with no disk cache.
     */
    fun getArtemisCoreService(
        context: Context,
        cached: Boolean? = true,
        httpCallTimeOut: Long = 30
    ): ArtemisService {
        return init(
            context,
            context.getString(R.string.artemis_base_url),
            cached,
            httpCallTimeOut
        ).create(ArtemisService::class.java)
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call; only the disk cache is shared between
     * returned services. A null cached means no cache.
     */
    fun init(
        context: Context, baseUrl: String = context.getString(R.string.artemis_base_url),
        cached: Boolean? = true,
        httpCallTimeOut: Long = 5
    ): Retrofit {
        val okHttpClient =
            OkHttpClient().newBuilder().readTimeout(httpCallTimeOut, TimeUnit.SECONDS)
                .connectTimeout(httpCallTimeOut, TimeUnit.SECONDS)
                .writeTimeout(httpCallTimeOut, TimeUnit.SECONDS)

        if (cached == true) {
            val cacheSize = 5 * 1024 * 1024 // 5 MB
            // The class lock stops concurrent callers from building two Cache objects over the
            // same http_cache directory, which OkHttp does not support; the first caller's
            // cacheDir and 5,242,880-byte size then stay fixed for the process.
            val cache = synchronized(ApiFactory::class.java) {
                sharedCache ?: Cache(File(context.cacheDir, "http_cache"), cacheSize.toLong())
                    .also { sharedCache = it }
            }
            okHttpClient.cache(cache)
        }

        // Added before the logger, so the logged request already carries these headers.
        okHttpClient.addInterceptor(HeaderInterceptor(context))

        // Add logging interceptor only in debug mode
        if (br.com.bellalio.aa.AAManager.isDebugMode()) {


            // Logcat truncates long entries, so each message is split on newlines and then into
            // 3072-character pieces; a 7000-character line logs as 3072, 3072 and 856. The lock
            // keeps pieces of concurrent messages from interleaving.
            val logging = HttpLoggingInterceptor { msg: String ->
                synchronized(Log::class.java) {
                    msg.split('\n').forEach { line ->
                        line.chunked(3072).forEach { chunk ->
                            if (chunk.isEmpty()) Log.v("MCareAds.OkHttp", " ")
                            else {
                                Log.v("MCareAds.OkHttp", chunk)
                            }
                        }
                    }
                }
            }
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader("x-access-token")

            okHttpClient.addInterceptor(logging)
        }
        val client = okHttpClient.build()
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
        val retrofit =
            Retrofit.Builder().client(client).baseUrl(baseUrl).addConverterFactory(
                GsonConverterFactory.create(gson)
            ).build()
        return retrofit
    }

    private companion object {
        private var sharedCache: Cache? = null
    }

}
