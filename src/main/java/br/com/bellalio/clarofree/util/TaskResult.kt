/*
 * A sealed result that holds either a success value or an exception, with a readable toString for
 * each.
 */
package br.com.bellalio.clarofree.util

sealed class TaskResult<out R> {

    data class Success<out T>(val data: T) : TaskResult<T>()

    data class Error(val exception: Exception) : TaskResult<Nothing>()

    override fun toString(): String = when (this) {
        is Success<*> -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
    }
}
