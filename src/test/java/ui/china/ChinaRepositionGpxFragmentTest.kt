/*
 * Runs the whole main activity under AndroidProcessRunner. First it stores a course, a collection
 * named Trip and a tag linking them through the app component's data store, plus two packed points
 * for the course in the line data store. It navigates to the reposition screen with the
 * collection's id, waits for the toolbar to show the name, then clicks reposition. It polls until
 * the stored course reads GCJ02, then checks that its points part is GCJ02 too.
 */
package ui.china

import android.content.ComponentName
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import app.library.entity.CollectionEntity
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import geo.GeoPacking
import geo.LongUnboxer
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.collection.collectionitems.CollectionItemsDirections
import ui.collection.collectionitems.GpxImportResultType
import ui.MainActivity

/** A collection's China reposition, in the app: the collection's name shows, and the reposition button moves its course to GCJ02. */
@RunWith(AndroidProcessRunner::class)
class ChinaRepositionGpxFragmentTest {

    @Test
    fun repositioningMovesTheCollectionsCourseToGcj02() {
        val app = RuntimeEnvironment.getApplication()
        // The three services are declared unbindable so that binding to them from the app does not
        // run them during the test.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // One PartHistory is reused for every part of the course, the collection's metadata and
        // the tag.
        val history = PartHistory(Date(1_000), 3)
        // The course starts in WGS84, so the final GCJ02 check can pass only if the reposition
        // changed it.
        val course = LineEntity(UUID.randomUUID(), Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Loop",
            history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)
        val collection = CollectionEntity(name = "Trip", metadataPart = history)
        val store = (app as ComponentProvider).component.getDataStore()
        // runBlocking waits for the IO-dispatched writes, so the data is stored before the
        // activity starts.
        runBlocking(Dispatchers.IO) {
            store.insertLines(listOf(course), 3)
            store.insertCollections(listOf(collection))
            store.insertTags(listOf(TagEntity(collection.uuid, course.uuid, TagInfo(history, false, CollectionObjectReference.Type.COURSE))))
        }
        val lineData = LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore()
        lineData.putLineData(course.uuid, LineData.newBuilder().setPointsPart(PointsPart.newBuilder()
            .addAllPositions(listOf(45.0 to 7.0, 45.5 to 7.5).map { GeoPacking.pack(LongUnboxer.instance, it.first, it.second) })).build())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // The arguments are built by the generated directions, so their keys match what the
        // destination reads.
        host.navController.navigate(R.id.mapReposition,
            CollectionItemsDirections.actionToMapReposition(collection.uuid.toString(), GpxImportResultType.None).arguments)
        waitUntil { main.findViewById<Toolbar>(R.id.gpx_reposition_toolbar)?.title == "Trip" }
        main.findViewById<android.view.View>(R.id.reposition_button).performClick()

        // The store is re-read on each pass because the change lands only some time after the
        // click.
        waitUntil { runBlocking(Dispatchers.IO) { store.getLine(course.uuid) }?.coordinateSystem == DbCoordinateSystem.GCJ02 }
        assertEquals(LibraryLineDataProto.CoordinateSystem.GCJ02, lineData.getLineData(course.uuid).pointsPart.coordinateSystem)
    }

    /**
     * Polls up to 400 times. Each pass advances the main looper by 20 ms, checks the condition,
     * then sleeps 25 ms. It fails after about 10000 ms of sleep and 8000 ms of looper time.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
