// Stand-in for com.haroldadmin:NetworkResponseAdapter, which the registry does not serve: a Retrofit
// call adapter that turns a suspend call returning NetworkResponse<S, E> into one of its cases.
package com.haroldadmin.cnradapter

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != NetworkResponse::class.java || resultType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, resultType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, getParameterUpperBound(1, resultType), annotations)
        return object : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
            override fun responseType(): Type = successType
            override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(call, successType, errorConverter)
        }
    }
}

private class NetworkResponseCall(
    private val call: Call<Any>,
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any>
) : Call<NetworkResponse<Any, Any>> {

    private fun toResult(response: Response<Any>): NetworkResponse<Any, Any> {
        val body = response.body()
        if (response.isSuccessful) {
            return when {
                body != null -> NetworkResponse.Success(body, response)
                successType == Unit::class.java -> NetworkResponse.Success(Unit, response)
                else -> NetworkResponse.ServerError(null, response)
            }
        }
        val error = try {
            response.errorBody()?.takeIf { it.contentLength() != 0L }?.let { errorConverter.convert(it) }
        } catch (e: Exception) {
            null
        }
        return NetworkResponse.ServerError(error, response)
    }

    private fun toResult(t: Throwable): NetworkResponse<Any, Any> =
        if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)

    override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) {
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                val result = try { toResult(response) } catch (t: Throwable) { toResult(t) }
                callback.onResponse(this@NetworkResponseCall, Response.success(result))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toResult(t)))
            }
        })
    }

    /**
     * Runs the call on the calling thread and sorts the outcome as enqueue does, so a thrown
     * IOException becomes NetworkError and any other throwable becomes UnknownError. The library's
     * own NetworkResponseCall does not support execute() and throws UnsupportedOperationException
     * instead.
     */
    override fun execute(): Response<NetworkResponse<Any, Any>> =
        Response.success(try { toResult(call.execute()) } catch (t: Throwable) { toResult(t) })

    override fun clone(): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(call.clone(), successType, errorConverter)
    override fun isExecuted() = call.isExecuted
    override fun cancel() = call.cancel()
    override fun isCanceled() = call.isCanceled
    override fun request(): Request = call.request()
    override fun timeout(): Timeout = call.timeout()
}
