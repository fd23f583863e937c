/*
 * Walks an array front to back with a single cursor index.
 */
package kotlin.jvm.internal

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {

    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so a failed call leaves the cursor at the end.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
