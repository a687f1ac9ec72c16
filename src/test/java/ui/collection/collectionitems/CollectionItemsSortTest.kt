/*
 * Checks the compareByDistanceFrom and compareByDateDesc comparators on three track items. It also
 * checks that ItemType.toLineType maps a track and throws IllegalArgumentException for a waypoint.
 */
package ui.collection.collectionitems

import com.garmin.explore.library.datastore.LineType
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.ParcelableGeoPoint2d
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The collection's sorts: by distance from the user (nearest first), by date (newest first); a waypoint has no line type. */
@RunWith(RobolectricTestRunner::class)
class CollectionItemsSortTest {

    /**
     * Every item is at longitude 10.0, so only latitude sets its distance from the reference point
     * at 45.0, 10.0.
     */
    private fun item(name: String, lat: Double, date: Long) = CollectionItemModel(
        UUID.randomUUID(), null, null, null, null, null, name, ItemType.TRACK,
        ParcelableGeoPoint2d(lat, 10.0, GeoCoordinateSystem.WGS84), Date(date), null, null, null, false
    )

    /**
     * far is the newest and near the oldest, so the distance and date sorts give opposite orders
     * and neither matches the input order.
     */
    private val far = item("far", 47.0, 3000)
    private val near = item("near", 45.1, 1000)
    private val middle = item("middle", 46.0, 2000)

    @Test
    fun sortsByDistanceAndByDate() {
        val items = listOf(far, near, middle)
        assertEquals(listOf(near, middle, far), items.sortedWith(compareByDistanceFrom(GeoPoint2d(45.0, 10.0))))
        assertEquals(listOf(far, middle, near), items.sortedWith(compareByDateDesc()))
    }

    @Test(expected = IllegalArgumentException::class)
    fun waypointHasNoLineType() {
        // A track maps to TRACK; the waypoint call after it is the one expected to throw.
        assertEquals(LineType.TRACK, ItemType.TRACK.toLineType())
        ItemType.WAYPOINT.toLineType()
    }
}
