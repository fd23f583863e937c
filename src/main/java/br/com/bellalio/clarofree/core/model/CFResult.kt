/*
 * Holds an operation's outcome as either a value or a CFErrorModel with an optional cause.
 * Failure's secondary constructors build the error through a Creator. The cause is the throwable
 * inside network or unknown errors, or null for server errors.
 */
package br.com.bellalio.clarofree.core.model

import com.haroldadmin.cnradapter.NetworkResponse

sealed interface CFResult<out T> {
    data class Success<T>(val result: T) : CFResult<T>

    data class Failure(val error: CFErrorModel, val cause: Throwable? = null) : CFResult<Nothing> {
        constructor(
                creator: CFErrorModel.Creator,
                error: NetworkResponse<*, CFBaseModel>
        ) : this(
                creator.create(error),
                (error as? NetworkResponse.NetworkError)?.error ?: (error as? NetworkResponse.UnknownError)?.error
        )

        constructor(
                creator: CFErrorModel.Creator,
                throwable: Throwable
        ) : this(
                creator.create(throwable),
                throwable
        )
    }
}
