/*
 * Checks that a rect covering a single point finds the value indexed under that point's Morton
 * code.
 */
package geomath

import org.junit.Assert.assertEquals
import org.junit.Test

class GeoPointIndexTest {
    @Test
    fun aRectWithinOneTileFindsThePointInIt() {
        val point = GeoPoint2d(47.0, 8.0, GeoCoordinateSystem.WGS84)
        val index = GeoPointIndex<String>()
        // Elements go straight into the points list, keyed by the point's Morton code.
        index.points += GeoPointIndex.Element(point.mortonCode(), point, "waypoint")
        assertEquals(listOf("waypoint"), index.valuesInRect(GeoRect2(point, point)))
    }
}
