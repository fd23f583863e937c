/*
 * Wraps a (Any?) -> Unit lambda as a LiveData Observer that passes each changed value straight to
 * the lambda.
 */
package br.com.bellalio.clarofree.modules.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = callback
    override fun onChanged(value: Any?) { 
        callback.invoke(value) 
    }
    /**
     * Two wrappers around the same lambda compare equal, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
