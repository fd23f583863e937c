/*
 * Retrofit call that requests the base URL with format=json and parses the result as IpResponse.
 */
package com.fennolor.ipfyandroid

import retrofit2.Call
import retrofit2.http.GET

interface IpifyService {
    @GET("?format=json")
    fun fetchIp(): Call<IpResponse>
}
