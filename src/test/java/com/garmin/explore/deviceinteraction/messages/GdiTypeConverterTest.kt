/*
 * Checks the position conversion between degrees and semicircle integers in both directions.
 */
package com.garmin.explore.deviceinteraction.messages

import app.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

/** Device positions travel in semicircles: 2^31 of them span 180 degrees. */
class GdiTypeConverterTest {

    @Test
    fun positionRoundTripsThroughSemicircles() = with(GdiTypeConverter()) {
        val scPoint = LatLng(latitude = 45.0, longitude = -90.0).toProtoScPoint()

        // 45 degrees is a quarter of 180, so 2^29; -90 degrees gives -2^30.
        assertEquals(536_870_912, scPoint.lat)
        assertEquals(-1_073_741_824, scPoint.lon)
        assertEquals(LatLng(45.0, -90.0), scPoint.toLatLon())
    }
}
