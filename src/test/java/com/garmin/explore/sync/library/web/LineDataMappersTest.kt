/*
 * Checks the web sync's line-data mappers against one shared points record. The record is
 * converted to the stored protobuf points part and back, and a derived update built from it
 * rewrites a stored line's entity and points part.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LineDataMappersTest {

    /**
     * Three points, with a null position at index 0. 180.toByte() wraps to -76, so the heart rates
     * hold a negative byte that the round trip must carry unchanged.
     */
    private val record = ActivityRecord.PointsRecord(
        derived = true,
        timeStamp = Date(7_000),
        positions = listOf(null, ActivityRecord.Position(10.0, 20.0), ActivityRecord.Position(10.5, 20.5)),
        coordinateSystem = SyncCoordinateSystem.GCJ02,
        altitudesMeters = listOf(1e25f, 100f, 110f),
        timestamps = listOf(-1, 1_000, 1_010),
        heartRatesBpm = listOf(-1, 120, 180.toByte()),
        cadencesRpm = listOf(-1, 80, 82),
        temperaturesCelsius = listOf(1e25f, 20f, 21f),
        speeds = listOf(1e25f, 2f, 3f),
        namedPointPositions = listOf(ActivityRecord.Position(10.5, 20.5)),
        namedPointAltitudesMeters = listOf(110f),
        namedPointStrings = listOf("End"),
        namedPointIndices = listOf(2),
        namedPointIcons = listOf(4),
        namedPointFitTypes = listOf(0),
        namedPointFitMessageIndexes = listOf(1),
        namedPointDistances = listOf(60f),
        startFlags = listOf(true, false, false),
        assetStates = emptyList(),
        routingModes = listOf(RoutingMode.Calculated),
        segmentSports = listOf(1),
        segmentSubSports = listOf(2)
    )

    @Test
    fun pointsRecordRoundTripsThroughTheStoredPointsPart() {
        // The derived flag and timestamp are passed back in from the record, so the final equality
        // does not depend on the points part holding them.
        val back = record.toProtoPointsPart().toSyncPointsPart(record.derived, record.timeStamp, "Point")

        assertNull(back.positions[0])
        assertEquals(10.5, back.positions[2]!!.latitude, 1e-6)
        assertEquals(20.5, back.namedPointPositions[0]!!.longitude, 1e-6)
        // Positions are checked within 1e-6 above and copied over here, so this equality checks
        // every other field exactly, including the index 0 values and the wrapped byte.
        assertEquals(record.copy(positions = back.positions, namedPointPositions = back.namedPointPositions), back)
    }

    @Test
    fun derivedPointsUpdateMovesTheStoredLineToItsFirstValidPoint() {
        val stored = LineDataPair(LineEntity(UUID.randomUUID(), LineType.TRACK), LibraryLineDataProto.LineData.getDefaultInstance())

        // Date(9_000) and 5 are expected back in the points part history, whose third field true
        // matches record.derived.
        val edited = ApplyDerivedUpdate(record).applyDerivedUpdate(stored, Date(9_000), 5)

        // The stored line had no position, so it takes index 1's coordinates, the first non-null
        // position.
        assertEquals(10.0, edited.lineEntity.latitude!!, 1e-6)
        assertEquals(20.0, edited.lineEntity.longitude!!, 1e-6)
        assertEquals(DbCoordinateSystem.GCJ02, edited.lineEntity.coordinateSystem)
        // Index 1's timestamp 1_000 becomes startDate 1_000_000, a factor of 1000 between the
        // record's timestamps and the Date's milliseconds.
        assertEquals(Date(1_000_000), edited.lineEntity.startDate)
        assertEquals(PartHistory(Date(9_000), 5, true), edited.lineEntity.pointsPartHistory)
        // All three positions reach the points part, including the null one at index 0.
        assertEquals(3, edited.lineDataProto.pointsPart.positionsCount)
    }
}
