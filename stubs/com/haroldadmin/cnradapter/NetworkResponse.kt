// Stand-in for com.haroldadmin:NetworkResponseAdapter, which the registry does not serve: the
// result type of the app's suspend Retrofit calls, with only the members the app reads.
package com.haroldadmin.cnradapter

import java.io.IOException
import okhttp3.Headers
import retrofit2.Response

sealed class NetworkResponse<out S : Any, out E : Any> {

    /** A 2xx answer with a body (or a Unit call). */
    data class Success<out S : Any, out E : Any>(val body: S, val response: Response<*>) : NetworkResponse<S, E>() {
        val headers: Headers get() = response.headers()
        val code: Int get() = response.code()
    }

    /** A non-2xx answer, its body parsed as the error type when it can be; also a 2xx answer without a body. */
    data class ServerError<out E : Any>(val body: E?, val response: Response<*>?) : NetworkResponse<Nothing, E>() {
        val code: Int? get() = response?.code()
    }

    /** The call could not reach the server or was cut off. */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    /** Anything else, e.g. a body that could not be parsed. */
    data class UnknownError(val error: Throwable) : NetworkResponse<Nothing, Nothing>()
}
