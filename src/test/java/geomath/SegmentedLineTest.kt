/*
 * Builds a segmented line from points, per-point timestamps in seconds and index ranges. It checks
 * the line's per-point speeds and paces, and its trimming to recent positions.
 */
package geomath

import org.junit.Assert.assertEquals
import org.junit.Test
import rf.Duration

class SegmentedLineTest {
    private fun point(lat: Double) = GeoPoint2d(lat, 8.0, GeoCoordinateSystem.WGS84)

    @Test
    fun speedsComeFromDistanceOverTimeAndSplitAtTheThreshold() {
        // 0.001 degree of latitude is about 111 m; 10 s, then 100 s between the points.
        val line = SegmentedLine(
            listOf(point(0.0), point(0.001), point(0.002)),
            listOf(0u, 10u, 110u),
            listOf(0..2),
        )
        // One segment over all three points gives three speeds. The first point has no predecessor
        // and gets 0.
        val speeds = line.getSegmentSpeeds().flatten()
        assertEquals(3, speeds.size)
        assertEquals(0.0, speeds[0].metersPerSecond, 0.0)
        // About 111 m over 10 s is 11.1 m/s.
        assertEquals(11.1, speeds[1].metersPerSecond, 0.1)
        // The last speed averages both legs: about 222 m over 110 s.
        assertEquals(2.02, speeds[2].metersPerSecond, 0.01)
        // Pace is the inverse of speed, in seconds per metre.
        assertEquals(1 / speeds[1].metersPerSecond, line.getSegmentPaces().flatten()[1].secondsPerMeter, 1e-9)
    }

    @Test
    fun onlyPositionsWithinTheDurationBeforeTheLatestTimestampAreKept() {
        val line = SegmentedLine(
            listOf(point(0.0), point(0.001), point(0.002)),
            listOf(0u, 50u, 100u),
            listOf(0..2),
        )
        // The latest timestamp is 100, so only times after 70 fall inside the 30 s window. Of 50
        // and 100 only 100 does, which leaves one point.
        assertEquals(listOf(listOf(point(0.002))), line.getSegmentsAfter(Duration(30.0)))
    }
}
