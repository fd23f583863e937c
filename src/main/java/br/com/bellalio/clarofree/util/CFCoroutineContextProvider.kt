/*
 * Supplies the main and IO coroutine contexts; they are open, so a subclass can swap them, for
 * example in the one CFLinx accepts.
 */
package br.com.bellalio.clarofree.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

open class CFCoroutineContextProvider {
    open val mainContext: CoroutineContext by lazy { Dispatchers.Main }
    open val ioContext: CoroutineContext by lazy { Dispatchers.IO }
}
