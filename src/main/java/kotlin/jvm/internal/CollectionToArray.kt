package kotlin.jvm.internal

internal object CollectionToArray {
    private val EMPTY_ARRAY = arrayOf<Any?>()

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // Empty collections share one zero-length array instead of allocating a new one.
        if (size == 0) return EMPTY_ARRAY

        val it = collection.iterator()
        // size may disagree with iteration if the collection changes, so the loop follows the
        // iterator, not size.
        if (!it.hasNext()) return EMPTY_ARRAY

        var result = arrayOfNulls<Any?>(size)
        var i = 0

        // Fill the array with some initial big-enough size
        while (true) {
            result[i++] = it.next()

            // Have we reached end of the collection on this step?
            if (i >= result.size) {
                // If there are more elements in the collection, grow the array 1.5 times bigger
                if (!it.hasNext()) return result
                // Grows by half: newSize = (3i+1)/2, e.g. i=10 gives 15. If that is not larger
                // than i, it is capped at Integer.MAX_VALUE - 2, or OutOfMemoryError is thrown
                // when i is already there.
                val newSize = ((i * 3) + 1).ushr(1).let { n -> if (n <= i) { if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError(); Integer.MAX_VALUE - 2 } else n }
                result = result.copyOf(newSize)
            } else {
                if (!it.hasNext()) {
                    // Trim the array to the actual size
                    return result.copyOf(i)
                }
            }
        }
    }

    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun <T> toArray(collection: Collection<*>, array: Array<T>): Array<T> {
        val size = collection.size
        if (size == 0) {
            // Set 'array[0]' to null if the collection is empty
            if (array.size > 0) array[0] = null as T
            return array
        }

        val it = collection.iterator()
        if (!it.hasNext()) {
            // Set 'array[0]' to null if the collection is empty
            if (array.size > 0) array[0] = null as T
            return array
        }

        // The caller's array is reused when it fits; otherwise a new one with the same component
        // type is made.
        var result = if (size <= array.size) array else java.lang.reflect.Array
                .newInstance(array.javaClass.componentType, size) as Array<T>
        var i = 0

        // Fill the array with some initial big-enough size
        while (true) {
            result[i++] = it.next() as T

            // Have we reached end of the collection on this step?
            if (i >= result.size) {
                // If there are more elements in the collection, grow the array 1.5 times bigger
                if (!it.hasNext()) return result
                val newSize = ((i * 3) + 1).ushr(1).let { n -> if (n <= i) { if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError(); Integer.MAX_VALUE - 2 } else n }
                result = result.copyOf(newSize) as Array<T>
            } else {
                if (!it.hasNext()) {
                    // i is below result.size here, so the slot exists. When filling the caller's
                    // array, it is marked with null there and returned itself, not a trimmed copy.
                    if (result === array) {
                        array[i++] = null as T
                        return array
                    }

                    // Trim the array to the actual size
                    return result.copyOf(i) as Array<T>
                }
            }
        }
    }
}
