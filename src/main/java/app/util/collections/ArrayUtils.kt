package app.util.collections

object ArrayUtils {
    /**
     * These shared zero-length arrays let empty maps start without allocating.
     */
    val EMPTY_INTS = IntArray(0)

    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * Returns the index of a value among the first [size] elements of the given array, or the bitwise
     * inverse of the nearest index if not present.
     * Returns index >= 0 if value is present in `array`, or index < 0 with ~index set to the nearest index where value should be inserted
     * in `array` to preserve ordering.
     */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int  {
        var low = 0
        var high = size - 1

        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high passes Int.MAX_VALUE.
            val mid = (low + high).ushr(1) // safe from overflows
            val midVal = array[mid]

            if (midVal < value) {
                low = mid + 1
            } else if (midVal > value) {
                high = mid - 1
            } else {
                // value == midVal
                return mid // value found
            }
        }

        // For example, searching 5 in [1, 3, 7] ends with low = 2 and returns -3.
        return low.inv() // value not present
    }
}
