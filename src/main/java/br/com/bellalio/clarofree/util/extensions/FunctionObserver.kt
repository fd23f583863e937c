package br.com.bellalio.clarofree.util.extensions

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function.invoke(value)
    /**
     * Equality and hash follow the wrapped function, so two wrappers of one lambda match, e.g.
     * when removing an observer.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
    override val functionDelegate: Function<*>
        get() = function
}
