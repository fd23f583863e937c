/*
 * Builds user-facing error models from resource IDs, plain strings, other models, throwables or
 * failed network responses, resolving string resources through an Android Context. Every secondary
 * constructor and every Creator method ends in the primary constructor. For network responses,
 * four companion helpers each switch on the response kind to pick the title, message, code and
 * session-expiry flag. Passing a Success response throws IllegalArgumentException, so only
 * failures may be converted. Unlike the base model, message here is non-null.
 */
package br.com.bellalio.clarofree.core.model

import android.content.Context
import br.com.bellalio.clarofree.R
import com.haroldadmin.cnradapter.NetworkResponse

/**
 * isSessionExpired defaults to false. It is set by the network-response path, copied from another
 * CFErrorModel, or passed directly through Creator.
 */
class CFErrorModel(title: String = "Atenção",
                   override val message: String,
                   code: String? = null,
                   val isSessionExpired: Boolean = false) : CFBaseModel(title, message, code) {

    /**
     * In this constructor and the next two, the trailing text argument becomes the code and is not
     * shown in the message.
     */
    constructor(context: Context, titleRes: Int, textRes: Int, text: String? = null) : this(
            context.getString(titleRes),
            context.getString(textRes),
            text
    )

    constructor(context: Context, titleRes: Int, message: String, text: String? = null) : this(
            context.getString(titleRes),
            message,
            text
    )

    constructor(context: Context, title: String, textRes: Int, text: String? = null) : this(
            title,
            context.getString(textRes),
            text
    )

    constructor(context: Context) : this(context, R.string.error_title, R.string.generic_error)

    /**
     * A null source message is replaced by the generic error text. The expiry flag is kept only
     * when the source is itself a CFErrorModel and is false otherwise.
     */
    constructor(context: Context, other: CFBaseModel) : this(
            title = other.title,
            message = other.message ?: context.getString(R.string.generic_error),
            code = other.code,
            isSessionExpired = if (other is CFErrorModel) other.isSessionExpired else false
    )

    constructor(context: Context, error: Throwable) : this(context, R.string.error_title, context.getString(R.string.generic_error))

    /**
     * Every field comes from the companion helpers. A Success response throws from titleOf, the
     * first helper evaluated, before any model is built.
     */
    constructor(context: Context, error: NetworkResponse<*, CFBaseModel>) : this(
            title = titleOf(context, error),
            message = messageOf(context, error),
            code = codeOf(error),
            isSessionExpired = isExpiredOf(error)
    )

    override fun toString(): String {
        return "CFErrorModel(title=$title, message=$message, code=$code, isSessionExpired=$isSessionExpired)"
    }

    /**
     * Holds one Context so callers can use the same overloads without passing it. Each method only
     * forwards to the matching constructor.
     */
    data class Creator(private val context: Context) {
        fun generic() = CFErrorModel(context)
        fun create(title: String, message: String, errorCode: String? = null, isSessionExpired: Boolean = false) = CFErrorModel(title, message, errorCode, isSessionExpired)
        fun create(titleRes: Int, textRes: Int, text: String? = null) = CFErrorModel(context, titleRes, textRes, text)
        fun create(titleRes: Int, message: String, text: String? = null) = CFErrorModel(context, titleRes, message, text)
        fun create(title: String, textRes: Int, text: String? = null) = CFErrorModel(context, title, textRes, text)
        fun create(other: CFBaseModel) = CFErrorModel(context, other)
        fun create(error: Throwable) = CFErrorModel(context, error)
        fun create(error: NetworkResponse<*, CFBaseModel>) = CFErrorModel(context, error)
    }

    companion object {
        /**
         * A ServerError uses the parsed body's title when a body exists and the resource title
         * otherwise. Network and unknown errors always get the resource title.
         */
        private fun titleOf(context: Context, error: NetworkResponse<*, CFBaseModel>): String = when (error) {
            is NetworkResponse.Success -> throw IllegalArgumentException("Can not be a Success response")
            is NetworkResponse.ServerError -> error.body?.title ?: context.getString(R.string.error_title)
            is NetworkResponse.NetworkError -> context.getString(R.string.error_title)
            is NetworkResponse.UnknownError -> context.getString(R.string.error_title)
        }

        /**
         * Only NetworkError gets the no-connection text. This separates lost connectivity from
         * server or unknown failures, which fall back to the generic text.
         */
        private fun messageOf(context: Context, error: NetworkResponse<*, CFBaseModel>): String = when (error) {
            is NetworkResponse.Success -> throw IllegalArgumentException("Can not be a Success response")
            is NetworkResponse.ServerError -> error.body?.message ?: context.getString(R.string.generic_error)
            is NetworkResponse.NetworkError -> context.getString(R.string.no_internet_connection)
            is NetworkResponse.UnknownError -> context.getString(R.string.generic_error)
        }

        private fun codeOf(error: NetworkResponse<*, CFBaseModel>): String? = when (error) {
            is NetworkResponse.Success -> throw IllegalArgumentException("Can not be a Success response")
            is NetworkResponse.ServerError -> error.body?.code
            is NetworkResponse.NetworkError -> null
            is NetworkResponse.UnknownError -> null
        }

        /**
         * True only for HTTP 401 whose body code is one of the two token codes. For example, a 401
         * with no body, or a 403 carrying a token code, yields false.
         */
        private fun isExpiredOf(error: NetworkResponse<*, CFBaseModel>): Boolean = when (error) {
            is NetworkResponse.Success -> throw IllegalArgumentException("Can not be a Success response")
            is NetworkResponse.ServerError -> error.code == 401 && (error.body?.code == "EXPIRED_OR_INVALID_AUTHORIZATION_TOKEN" || error.body?.code == "EMPTY_XAUTHORIZATION_TOKEN")
            is NetworkResponse.NetworkError -> false
            is NetworkResponse.UnknownError -> false
        }
    }
}
