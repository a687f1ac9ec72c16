/*
 * Checks the two pick indexes that answer what lies in a tapped geographic rectangle, one for
 * waypoints and one for message positions. Each test replaces an index's contents and then queries
 * a single WGS84 rectangle by blocking on the returned Single. The points at (45.0, 7.0), (44.9,
 * 7.4) and (45.2, 6.8) count as inside it, while (46.0, 8.0) and (44.0, 7.0) fall outside.
 */
package ui.map

import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.database.inreach.messages.dao.DbMessageForMap
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoCoordinateSystem
import geomath.GeoRect2
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date
import java.util.UUID

/** A tap on the map lists what lies in the tapped rectangle: waypoints and message positions. */
class MapPickIndexTest {

    private val rect = GeoRect2(45.5, 6.5, 44.5, 7.5, GeoCoordinateSystem.WGS84)

    /**
     * A waypoint with the given position; null lat and lon give one without a position.
     */
    private fun waypoint(lat: Double?, lon: Double?) = WaypointEntity(
        UUID.randomUUID(),
        WaypointEntity.DataPart(Date(0), null, lat, lon, DbCoordinateSystem.WGS84, "w", 0),
        PartHistory(), PartHistory(), null
    )

    @Test
    fun waypointsInTheRectAreFoundAndOthersOrThoseWithoutPositionAreNot() {
        val inside = listOf(waypoint(45.0, 7.0), waypoint(44.9, 7.4))
        val index = MapPickWaypointIndex()
        // The outside waypoint and the one without a position are mixed in with the two inside
        // ones.
        index.replaceEntities(
            listOf(waypoint(46.0, 8.0), inside[0], waypoint(null, null), inside[1]),
            GeoCoordinateSystem.WGS84
        )

        val found = index.waypointsInRectSingle(rect).blockingGet()

        // Compared as sets of uuids, so the order the index returns them in does not matter.
        assertEquals(inside.map { it.uuid }.toSet(), found.map { it.uuid }.toSet())
    }

    @Test
    fun messagePointsInTheRectAreFoundAndInvalidPositionsDropped() {
        val inside = DbMessageForMap(UUID.randomUUID(), 45.2, 6.8, 0)
        val index = MapPickMessageIndex()
        index.replaceEntities(
            listOf(
                DbMessageForMap(UUID.randomUUID(), Double.NaN, 7.0, 0),
                inside,
                DbMessageForMap(UUID.randomUUID(), 44.0, 7.0, 1)
            )
        )

        // The NaN latitude is dropped and latitude 44.0 is outside, so the result is exactly the
        // one inside message.
        assertEquals(listOf(inside), index.pointsInRectSingle(rect).blockingGet())
    }
}
