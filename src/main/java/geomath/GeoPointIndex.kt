/*
 * Stores data items keyed by a 64-bit tile code and returns the values that fall inside a
 * geographic rectangle. A query takes the Morton codes of the rectangle's corners and keeps only
 * their shared leading bits. It then returns every element whose code has the same prefix, under a
 * read lock. The binary search assumes points are sorted by tileCode.
 */
package geomath

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read

class GeoPointIndex<T> {

    internal val lock = ReentrantReadWriteLock()

    internal val points = mutableListOf<Element<T>>()

    data class Element<T>(val tileCode: Long, val point: GeoPoint2d, val data: T)

    /**
     * Turns a binarySearch result into a start position. A miss returns -(insertion point + 1), so
     * -4 becomes 3.
     */
    val Int.index: Int get() = if (this < 0) -(1 + this) else this

    fun valuesInRect(rect: GeoRect2): List<T> {
        val (r1, r2) = rect.splitAntimeridian()
        val elements1 = valuesInTileRange(r1)
        return if (r2 != null) elements1 + valuesInTileRange(r2) else elements1
    }

    fun valuesInTileRange(rect: GeoRect2): List<T> {
        val startTile = rect.topLeft.mortonCode()
        val endTile = rect.bottomRight.mortonCode()
        val prefix = startTile xor endTile
        // Counts the low bits in which the corner codes may differ. For example, 0b1010 xor 0b1001
        // is 0b0011, which gives 2 and a mask that clears the low two bits, so tileCode is 0b1000.
        val prefixLength = 64 - java.lang.Long.numberOfLeadingZeros(prefix)
        // If the top bit differs there is no shared prefix, and all values are returned.
        if (prefixLength < 64) {
            val prefixMask = ((1L shl prefixLength) - 1).inv()
            val tileCode = startTile and prefixMask
            lock.read {
                return valuesInRectNoInverseWithTileMaskLocked(tileCode, prefixMask)
            }
        }
        return lock.read { points.map { it.data } }
    }

    fun valuesInRectNoInverseWithTileMaskLocked(tileCode: Long, tileMask: Long): List<T> {
        val start = points.binarySearch(0, points.size) {
            it.tileCode.compareTo(tileCode)
        }.index

        val values = mutableListOf<T>()
        points.subList(start, points.size).forEach { element ->
            val code = element.tileCode
            if ((code and tileMask) == tileCode)
                values += element.data
        }
        return values
    }
}
