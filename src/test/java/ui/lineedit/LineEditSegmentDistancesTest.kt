/*
 * Expects computeSegmentDistances to give one value per segment point. Stored lengths are used in
 * order and any missing ones are padded with 1e25f. A segment built with only a routing mode
 * yields two padded entries.
 */
package ui.lineedit

import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import org.junit.Assert.assertEquals
import org.junit.Test

class LineEditSegmentDistancesTest {
    @Test
    fun givesOneDistancePerPointPaddingMissingOnes() {
        val points = (0..2).map { ParcelableGeoPoint2d(45.0, 7.0 + it, GeoCoordinateSystem.getDefault()) }
        val segment = CourseSegment(points, listOf(ParcelableLength(0.0), ParcelableLength(1500.5)), RoutingMode.Straight)

        assertEquals(listOf(0f, 1500.5f, 1e25f), segment.computeSegmentDistances())
        assertEquals(listOf(1e25f, 1e25f), CourseSegment(routingMode = RoutingMode.Calculated).computeSegmentDistances())
    }
}
