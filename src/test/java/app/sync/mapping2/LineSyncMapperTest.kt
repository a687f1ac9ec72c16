/*
 * Checks LineSyncMapper for TRACK lines: toBundleProto turns an IdPartsList of ActivityRecord
 * parts into a web bundle proto, and parseBundle reads it back. The first test expects an exact
 * round trip of a points record and a stats record. The second edits the proto between the two
 * calls to see how parseBundle fills in a named point that lacks a name and an icon. The "Point"
 * given to the mapper is the name that the second test expects for such a point.
 */
package app.sync.mapping2

import app.activity.model.ActivityRecord
import app.device.UnitId
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import com.garmin.sync.SyncLineType
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class LineSyncMapperTest {

    @Test
    fun aTracksPointsAndStatsRoundTripThroughTheWebBundle() {
        // Each per-point list holds one entry per position, here two; each named-point list holds
        // one entry per named point, here one. 180.toByte() is -76 as a Byte, and the 1e25f and -1
        // entries sit beside ordinary samples, so all of them must come back exactly as written.
        val points = ActivityRecord.PointsRecord(
            derived = false, timeStamp = Date(7_000),
            positions = listOf(ActivityRecord.Position(10.0, 20.0), ActivityRecord.Position(10.5, 20.5)),
            coordinateSystem = SyncCoordinateSystem.GCJ02,
            altitudesMeters = listOf(1e25f, 110f), timestamps = listOf(-1, 1_010),
            heartRatesBpm = listOf(-1, 180.toByte()), cadencesRpm = listOf(80, -1),
            temperaturesCelsius = listOf(20f, 1e25f), speeds = listOf(2f, 3f),
            namedPointPositions = listOf(ActivityRecord.Position(10.5, 20.5)), namedPointAltitudesMeters = listOf(110f),
            namedPointStrings = listOf("End"), namedPointIndices = listOf(1), namedPointIcons = listOf(4),
            namedPointFitTypes = listOf(0), namedPointFitMessageIndexes = listOf(1), namedPointDistances = listOf(60f),
            startFlags = listOf(true, false), assetStates = listOf(1, 2),
            routingModes = listOf(RoutingMode.Calculated), segmentSports = listOf(1), segmentSubSports = listOf(2)
        )
        // Derived at 8_000 ms with distance 60, elapsed time 10 and average heart rate 150; the
        // other fields keep their defaults.
        val stats = ActivityRecord.StatsRecord(true, Date(8_000), distance = 60f, elapsedTime = 10, averageHeartRate = 150)
        val mapper = LineSyncMapper(SyncLineType.TRACK, "Point")
        // One changed item with a random UUID, UnitId(9u) and two parts in this order.
        val sent = IdPartsList(listOf(IdWithParts<UUID, ActivityRecord>(UUID.randomUUID(), UnitId(9u), listOf(points, stats))))

        // Whole-object equality shows that every field, the unit id and the part order survived.
        assertEquals(sent, mapper.parseBundle(mapper.toBundleProto(sent)))
    }

    @Test
    fun aNamedPointWithoutNameOrIconGetsTheDefaultNameAndNoOtherPointsIcon() {
        // Two named points at indices 0 and 1, named Start and End, with icons 3 and 4.
        val points = ActivityRecord.PointsRecord(
            derived = false, timeStamp = Date(7_000),
            positions = listOf(ActivityRecord.Position(10.0, 20.0)), coordinateSystem = SyncCoordinateSystem.WGS84,
            altitudesMeters = listOf(100f), timestamps = listOf(1_000), heartRatesBpm = listOf(-1), cadencesRpm = listOf(-1),
            temperaturesCelsius = listOf(1e25f), speeds = listOf(1e25f),
            namedPointPositions = listOf(ActivityRecord.Position(10.0, 20.0), ActivityRecord.Position(10.5, 20.5)),
            namedPointAltitudesMeters = listOf(100f, 110f), namedPointStrings = listOf("Start", "End"),
            namedPointIndices = listOf(0, 1), namedPointIcons = listOf(3, 4), namedPointFitTypes = listOf(0, 0),
            namedPointFitMessageIndexes = listOf(0, 1), namedPointDistances = listOf(0f, 60f),
            startFlags = listOf(true), assetStates = listOf(1),
            routingModes = listOf(RoutingMode.Calculated), segmentSports = listOf(1), segmentSubSports = listOf(2)
        )
        val mapper = LineSyncMapper(SyncLineType.TRACK, "Point")
        // No unit id for this item.
        val sent = IdPartsList(listOf(IdWithParts<UUID, ActivityRecord>(UUID.randomUUID(), null, listOf(points))))
        // Reaches the first named point through the first changed item's first part and clears its
        // name and icon in the built proto.
        val proto = mapper.toBundleProto(sent).toBuilder().apply {
            getChangedBuilder(0).getPartsBuilder(0).trackPartBaseBuilder.linePointsBuilder.getNamedPointsBuilder(0).clearName().clearIcon()
        }.build()

        val parsed = mapper.parseBundle(proto).changed.single().partList.single() as ActivityRecord.PointsRecord
        // The nameless point gets the mapper's "Point", while the other keeps "End".
        assertEquals(listOf("Point", "End"), parsed.namedPointStrings)
        // Empty rather than [4]: once one point has no icon, the icon of the other point is not
        // kept either.
        assertEquals(emptyList<Int>(), parsed.namedPointIcons)
    }
}
