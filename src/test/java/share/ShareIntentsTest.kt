package share

import android.net.Uri
import app.injection.ComponentProvider
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import application.AndroidProcessRunner
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A waypoint shared as GPX offers a Uri that the app's own collection provider serves. */
@RunWith(AndroidProcessRunner::class)
class ShareIntentsTest {

    @Test
    fun aSharedWaypointOpensAsGpx() {
        val app = RuntimeEnvironment.getApplication()
        val uuid = UUID.randomUUID()
        val history = PartHistory(Date(1_000), 1, false)
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf(
                WaypointEntity(uuid, WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                    history, history, null)), 3)
        }

        val uri = ShareIntents.createWaypointShareIntent(uuid, "Hut").getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // A receiving app reads the stream off the main thread (left open: closing it needs JDK internals here).
        val gpx = runBlocking(Dispatchers.IO) { app.contentResolver.openInputStream(uri)!!.reader().readText() }

        assertTrue(gpx, gpx.contains("<gpx") && gpx.contains("Hut"))
    }
}
