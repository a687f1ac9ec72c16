/*
 * Checks which stored inReach track points become map annotations for a given map configuration.
 * The DAO here only supplies data through observeAllPoints, which emits one list of three points,
 * the second with no latitude. Its other methods return Unit or null. A MapInReachTrackPoints
 * built for the main map should annotate the positioned points. One built for a line detail map
 * should observe no points at all.
 */
package ui.map

import app.device.UnitId
import com.garmin.explore.database.inreach.livetrack.DbInReachTrackPointEntity
import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.mapengine.MapAnnotationType
import io.reactivex.Observable
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The main map marks each stored inReach track point that has a position; detail maps show none. */
class MapInReachTrackPointsTest {

    /**
     * Builds a stored point whose id also serves as its date in milliseconds. A null lat means the
     * point has no position, and longitude is always 7.0.
     */
    private fun point(id: Long, lat: Double?) = DbInReachTrackPointEntity(id, UnitId(7u), lat, 7.0, null, Date(id),
        LocationData.DataType.INREACH_TRACKING, UUID(0, 1), null, null, null, null, null)

    private val dao = object : InReachTrackPointDao {
        override suspend fun addPoints(points: List<InReachTrackPoint>) = Unit
        override suspend fun deletePointsForSession(unitId: UnitId, sessionUuid: UUID?) = Unit
        override suspend fun deletePointsForUnit(unitId: UnitId) = Unit
        override suspend fun findSession(unitId: UnitId) = Unit
        override suspend fun getSessionPoints(unitId: UnitId, sessionUuid: UUID): Date? = null
        override fun observeAllPoints(): Observable<List<DbInReachTrackPointEntity>> =
            Observable.just(listOf(point(1, 45.0), point(2, null), point(3, 45.1)))
        override suspend fun updateSyncTimestamp(unitId: UnitId, sessionUuid: UUID, timestamp: Date) = Unit
    }

    @Test
    fun theMainMapAnnotatesPointsWithAPositionAndALineDetailMapNone() {
        val annotations = MapInReachTrackPoints(dao, MapViewConfiguration.MainMap).annotations.blockingFirst()

        // Point 2 has no latitude, so only ids 1 and 3 are annotated, in stored order.
        assertEquals(listOf(1L, 3L), annotations.map { it.annotationId })
        // Every annotation has the inReach tracking point type, so the set of types has exactly
        // one member.
        assertEquals(setOf(MapAnnotationType.INREACH_TRACKING_POINT), annotations.map { it.annotationType }.toSet())
        // With the LineDetail configuration the same three stored points yield an empty list.
        assertEquals(emptyList<InReachTrackPoint>(),
            MapInReachTrackPoints(dao, MapViewConfiguration.LineDetail).observeTrackPoints().blockingFirst())
    }
}
