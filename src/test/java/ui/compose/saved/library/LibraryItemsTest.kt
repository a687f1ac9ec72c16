/*
 * Turns stored waypoints into library items measured from a user position, then checks their
 * distances, formatted text and the three sort orders.
 */
package ui.compose.saved.library

import app.coordinates.DistanceFormatter
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.compose.util.SortPreference
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter

@RunWith(RobolectricTestRunner::class)
class LibraryItemsTest {

    private fun waypoint(name: String, latitude: Double, created: Long) = WaypointEntity(
        UUID.randomUUID(),
        WaypointEntity.DataPart(Date(created), null, latitude, 7.0, DbCoordinateSystem.WGS84, name, 0),
        PartHistory(), PartHistory(), null
    )

    @Test
    fun savedWaypointsAreListedWithTheirDistanceAndSortedByTheChosenOption() {
        val context = RuntimeEnvironment.getApplication()
        val user = GeoPoint2d(45.0, 7.0)
        // "alp" lies 0.1° north of the user and is newer (2,000 ms); "zed" lies 0.01° north and is
        // older (1,000 ms).
        val items = listOf(waypoint("alp", 45.1, 2_000), waypoint("zed", 45.01, 1_000)).map {
            it.waypointToLibraryItem(
                user, DistanceFormatter(context.resources), DistanceSystem.METRIC, DateFormatter(context)
            )
        }

        // 0.01° of latitude is about 1.11 km, so zed's distance comes out near 1.11.
        assertEquals(1.11, items[1].distance, 0.01)
        assertTrue(items.all { it.distanceFormatted.isNotEmpty() })
        // By distance, zed (about 1.1) comes before alp (about 11.1); by date, alp comes first
        // because it was created later, so the newest item leads.
        assertEquals(listOf("zed", "alp"), items.sortLibraryItems(SortPreference.Distance).map { it.name })
        assertEquals(listOf("alp", "zed"), items.sortLibraryItems(SortPreference.NameAZ).map { it.name })
        assertEquals(listOf("alp", "zed"), items.sortLibraryItems(SortPreference.DateCreated).map { it.name })
    }
}
