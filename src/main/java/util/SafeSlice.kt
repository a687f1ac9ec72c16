package util

/**
 * The elements from [startIndex] to [endIndex], both included, that the list holds: indices
 * outside it are left out, so a range past the end gives an empty list.
 */
fun <T> List<T>.safeSlice(startIndex: Int, endIndex: Int): List<T> =
    slice(startIndex.coerceAtLeast(0)..endIndex.coerceAtMost(lastIndex))
