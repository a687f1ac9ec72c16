/*
 * Checks that prepending a realtime tracking point to stored line data keeps the existing start
 * flags aligned with their points.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import com.garmin.explore.activeline.database.RealtimeTrackingPointEntity
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class ClickActionsTest {

    @Test
    fun prependingPointsKeepsTheLinesStartFlags() {
        val line = LibraryLineDataProto.LineData.newBuilder()
            .setPointsPart(LibraryLineDataProto.LineData.PointsPart.newBuilder()
                .addAllPositions(listOf(1L, 2L))
                .addAllTimestamps(listOf(20, 30))
                .addAllStartFlags(listOf(false, true)))
            .build()
        // Date(10_000) becomes timestamp 10 in seconds, which places it before the stored 20 and
        // 30.
        val point = RealtimeTrackingPointEntity(
            pointUuid = UUID.randomUUID(), lineUuid = UUID.randomUUID(), deviceUnitId = UnitId(1u),
            positionLat = 45.0, positionLon = 7.0, timestamp = Date(10_000), altitude = null, course = null,
            speed = null, verticalAccuracy = null, horizontalAccuracy = null, gpsFixType = null)

        val pointsPart = line.appendPointsOf(listOf(point), prepend = true).pointsPart

        assertEquals(listOf(10, 20, 30), pointsPart.timestampsList)
        // The prepended point gets false, and the original false, true pair moves up one position
        // unchanged.
        assertEquals(listOf(false, false, true), pointsPart.startFlagsList)
    }
}
