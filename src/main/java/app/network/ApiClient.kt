/*
 * Builds the network stack lazily and caches it. Gson feeds Retrofit, the OkHttp client with the
 * auth interceptor feeds Retrofit, and Retrofit creates the service. The client, Retrofit and the
 * service are held only through weak references, so once one is garbage collected, the next getter
 * rebuilds it.
 */
package app.network

import android.content.Context
import api.ConsentService
import app.auth.AuthInterceptor
import br.com.bellalio.clarofree.MainApplication
import br.com.bellalio.clarofree.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private var retrofit: WeakReference<Retrofit?> = WeakReference(null)

    fun getGson(): Gson = gson
    private val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        .create()

    /**
     * On a cleared reference, builds a client with 30-second read and connect timeouts and the
     * auth interceptor, then stores it again.
     */
    fun getOkHttpClient(): OkHttpClient = okHttpClient.get() ?: run {
        val b = OkHttpClient.Builder()
        b.readTimeout(30, TimeUnit.SECONDS)
        b.connectTimeout(30, TimeUnit.SECONDS)
        b.addInterceptor(AuthInterceptor())
        b.build()
    }.also { okHttpClient = WeakReference(it) }

    private var okHttpClient: WeakReference<OkHttpClient?> = WeakReference(null)

    fun getRetrofit(): Retrofit = retrofit.get() ?: run {
        val r = Retrofit.Builder()
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClient())
            .baseUrl(MainApplication.sInstance.getString(R.string.api_base_url))
            .build()
        retrofit = WeakReference(r)
        r
    }

    private var cachedService: WeakReference<ConsentService?> = WeakReference(null)

    /**
     * Successive reads may return different instances if the previous one was collected.
     */
    val service: ConsentService get() = cachedService.get() ?: run {
        val s = getRetrofit().create(ConsentService::class.java)
        cachedService = WeakReference(s)
        s
    }

    /**
     * Returns the same cached service as service.
     */
    fun getApiService(context: Context, timeout: Long = 30L): ConsentService = service
}
