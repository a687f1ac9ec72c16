/*
 * Plain JVM test of WaypointDetailsModel.span: it is null while either the waypoint point or the
 * user location is missing, and the distance between them once both are set.
 */
package ui.waypoint

import geomath.GeoPoint2d
import geomath.GeoPointConverter
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WaypointDetailsModelTest {
    @Test
    fun spanIsNullUntilBothPointsAreSetThenTheDistanceBetweenThem() {
        val unset = WaypointDetailsModel(UUID.randomUUID())
        assertNull(unset.span)
        val point = GeoPointConverter.toParcelable(GeoPoint2d(0.0, 0.0))
        assertNull(unset.copy(waypointPoint = point).span)

        // The two points lie one degree apart on the equator, and 300 m of tolerance allows for
        // the earth model used.
        val model = unset.copy(waypointPoint = point, userLocation = GeoPointConverter.toParcelable(GeoPoint2d(0.0, 1.0)))
        // One degree of longitude on the equator is about 111.3 km.
        assertEquals(111_320.0, model.span!!.meters, 300.0)
    }
}
