package br.com.bellalio.clarofree.util

/**
 * The result is either Success with its data or Error with its exception. toString names which
 * case it is.
 */
sealed class Result2<out R> {

    data class Success<out T>(val data: T) : Result2<T>()

    data class Error(val exception: Exception) : Result2<Nothing>()

    override fun toString(): String = when (this) {
        is Success<*> -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
    }
}
