/*
 * Robolectric test that creates a waypoint through WaypointCreator against a freshly built
 * collection database. It reads the waypoint back by the uuid the creator returns and checks the
 * stored latitude, elevation, coordinate system and the date-derived default name.
 */
package ui.waypoint

import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import rf.Distance
import ui.stringformat.DateFormatter

/** The map's "add waypoint" stores a new waypoint where it was asked for; an unnamed one is named by its date. */
@RunWith(RobolectricTestRunner::class)
class WaypointCreatorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val database = CollectionDatabaseFactory(context).createDatabase()
    private val store = database.getCollectionDao()
    private val dateFormatter = DateFormatter(context)
    private val creator = WaypointCreator(store, database.getTransactionDao(), dateFormatter)

    @Test
    fun aWaypointIsStoredAtThePointWithItsElevation() {
        // No name is passed, so the name has to come from the date formatter; blockingGet waits
        // for the asynchronous insert and yields its uuid.
        val uuid = creator.createWaypointAsync(GeoPoint2d(31.2, 121.5, GeoCoordinateSystem.GCJ02), Distance(812.0)).blockingGet()

        // The DAO read runs on a one-off worker thread and is awaited with get(); the executor is
        // shut down after that single read.
        val io = Executors.newSingleThreadExecutor()
        val data = io.submit(Callable { store.getWaypointsByUuids(listOf(uuid)) }).get().single().dataPart
        io.shutdown()
        // A delta of 0.0 demands exactly the doubles that were passed in.
        assertEquals(31.2, data.latitude!!, 0.0)
        assertEquals(812.0, data.elevationMeters!!, 0.0)
        assertEquals(DbCoordinateSystem.GCJ02, data.coordinateSystem)
        // The expected name is built from the stored creationDate itself, so the check does not
        // depend on when the test runs.
        assertEquals(dateFormatter.formatDate(data.creationDate), data.name)
    }
}
