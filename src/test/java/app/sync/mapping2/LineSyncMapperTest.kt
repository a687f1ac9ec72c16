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
        val points = ActivityRecord.PointsRecord(
            derived = false, timeStamp = Date(7_000),
            positions = listOf(ActivityRecord.Point2(10.0, 20.0), ActivityRecord.Point2(10.5, 20.5)),
            coordinateSystem = SyncCoordinateSystem.GCJ02,
            altitudesMeters = listOf(1e25f, 110f), timestamps = listOf(-1, 1_010),
            heartRatesBpm = listOf(-1, 180.toByte()), cadencesRpm = listOf(80, -1),
            temperaturesCelsius = listOf(20f, 1e25f), speeds = listOf(2f, 3f),
            namedPointPositions = listOf(ActivityRecord.Point2(10.5, 20.5)), namedPointAltitudesMeters = listOf(110f),
            namedPointStrings = listOf("End"), namedPointIndices = listOf(1), namedPointIcons = listOf(4),
            namedPointFitTypes = listOf(0), namedPointFitMessageIndexes = listOf(1), namedPointDistances = listOf(60f),
            startFlags = listOf(true, false), assetStates = listOf(1, 2),
            routingModes = listOf(RoutingMode.Calculated), segmentSports = listOf(1), segmentSubSports = listOf(2)
        )
        val stats = ActivityRecord.StatsRecord(true, Date(8_000), distance = 60f, elapsedTime = 10, averageHeartRate = 150)
        val mapper = LineSyncMapper(SyncLineType.TRACK, "Point")
        val sent = IdPartsList(listOf(IdWithParts<UUID, ActivityRecord>(UUID.randomUUID(), UnitId(9u), listOf(points, stats))))

        assertEquals(sent, mapper.parseBundle(mapper.toBundleProto(sent)))
    }
}
