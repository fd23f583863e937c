/*
 * Converts a network adapter response into the app's result type, keeping the body on success.
 */
package br.com.bellalio.clarofree.util.extensions

import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.CFResult
import com.haroldadmin.cnradapter.NetworkResponse

internal fun <T : Any> NetworkResponse<T, CFBaseModel>.toCFResult(
    error: CFErrorModel.Creator
): CFResult<T> {
    // Any non-success response becomes a Failure carrying the given error creator and the original
    // response.
    return when (this) {
        is NetworkResponse.Success -> CFResult.Success(body)
        else -> CFResult.Failure(error, this)
    }
}
