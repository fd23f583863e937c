/*
 * A cancellation with an optional message, which coroutines treat as cancellation, not failure.
 */
package br.com.bellalio.clarofree.core.exception

import java.util.concurrent.CancellationException

class CFCoroutineCancelledException(override val message: String? = null) : CancellationException(message)
