/*
 * Checks calculateMbr, which merges line rectangles and waypoints into one bounding rectangle, or
 * returns null when both lists are empty.
 */
package ui.compose.saved.collections

import geomath.GeoPoint2d
import geomath.GeoRect2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CollectionMbrTest {

    @Test
    fun aCollectionsMapAreaCoversItsLinesAndWaypoints() {
        val line = GeoRect2(GeoPoint2d(10.0, 0.0), GeoPoint2d(5.0, 5.0))
        val waypoints = listOf(GeoPoint2d(12.0, 2.0), GeoPoint2d(8.0, 7.0))

        val area = calculateMbr(listOf(line), waypoints)!!

        // Top-left takes the largest first coordinate (12, from a waypoint) and the smallest
        // second (0, from the line); bottom-right takes the smallest first (5) and the largest
        // second (7).
        assertEquals(GeoPoint2d(12.0, 0.0), area.topLeft)
        assertEquals(GeoPoint2d(5.0, 7.0), area.bottomRight)
        // Waypoints alone still give an area; an empty collection gives none.
        assertEquals(GeoPoint2d(8.0, 7.0), calculateMbr(emptyList(), waypoints)!!.bottomRight)
        assertNull(calculateMbr(emptyList(), emptyList()))
    }
}
