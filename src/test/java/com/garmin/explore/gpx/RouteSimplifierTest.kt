/*
 * Checks that reducing a five-point segment to three keeps both ends and the point farthest off
 * the line between them.
 */
package com.garmin.explore.gpx

import app.gpx.GpxTrk
import app.gpx.GpxWaypoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RouteSimplifierTest {

    @Test
    fun reducingASegmentKeepsTheEndsAndTheFarthestPointInTheSegment() {
        // Latitudes 0 to 0.004 in steps of 0.001 on longitude 0, except point 2, which sits at
        // longitude 0.01 and so lies farthest from the line joining the ends.
        val points = (0..4).map { i ->
            GpxWaypoint(latitude = (i * 0.001).toString(), longitude = if (i == 2) "0.01" else "0")
        }
        val segment = GpxTrk.TrackSegment(points)

        // reduceSegment works on the segment in place and returns true here.
        assertTrue(RouteSimplifier().reduceSegment(segment, targetSize = 3, distancePoint = 0.0001))

        // Points 0, 2 and 4 remain; the latitudes read "0.0", "0.002" and "0.004" as
        // Double.toString writes them.
        assertEquals(listOf("0.0", "0.002", "0.004"), segment.points!!.map { it.latitude })
    }
}
