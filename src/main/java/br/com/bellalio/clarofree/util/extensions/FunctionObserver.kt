/*
 * Wraps a Kotlin lambda as a LiveData Observer whose equality and hash come from the wrapped
 * function, so two wrappers around the same function instance compare equal.
 */
package br.com.bellalio.clarofree.util.extensions

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
