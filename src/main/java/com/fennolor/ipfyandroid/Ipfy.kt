/*
 * Fetches the device's public IP address asynchronously and keeps it in the shared ipInfo. Each
 * init builds a new Retrofit client from the base URL in resources and enqueues one lookup.
 * ipInfo.ip is set only when a response arrives, and set to null if the response has no body.
 * Failures are only logged.
 */
package com.fennolor.ipfyandroid

import android.content.Context
import app.logging.Logger
import br.com.bellalio.clarofree.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Looks up the device's public address once per init and keeps it in ipInfo.
 */
object Ipfy {
    val ipInfo = IpInfo()

    fun init(context: Context, type: IpfyClass) {
        val service = Retrofit.Builder()
            .baseUrl(context.getString(R.string.ipify_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(IpifyService::class.java)

        service.fetchIp().enqueue(object : Callback<IpResponse> {
            override fun onResponse(call: Call<IpResponse>, response: Response<IpResponse>) {
                when (type) {
                    IpfyClass.IPv4 -> ipInfo.ip = response.body()?.ip
                }
            }

            override fun onFailure(call: Call<IpResponse>, t: Throwable) {
                Logger.forest.debug("Public IP lookup failed: ${t.message}")
            }
        })
    }
}
