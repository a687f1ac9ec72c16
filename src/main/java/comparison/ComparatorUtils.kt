package comparison

object ComparatorUtils {
    /** Compares two values in their natural order; null comes before any value. */
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
