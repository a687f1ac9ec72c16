/*
 * Exports a stored collection as GPX through the collection content provider and checks the file
 * it serves. A test application builds the app component. That component injects Android objects
 * and hands out the file opener the provider asks for. The collection, a waypoint, a track line,
 * their tags and the track's point data are written off the main thread first. The GPX is then
 * read back through a content URI.
 */
package com.garmin.explore.gpx

import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Bundle
import app.device.UnitId
import app.gpx.GpxModel
import app.gpx.GpxSerializerFactory
import app.injection.AccountDetailsSubcomponent
import app.library.entity.CollectionEntity
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.android.apps.explore.R
import com.garmin.explore.contentprovider.collection.CollectionContentProvider
import com.garmin.explore.contentprovider.collection.CollectionFileOpener
import com.garmin.explore.contentprovider.collection.ReflectiveFileOpenerFactory
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import dagger.android.AndroidInjector
import geo.GeoPacking
import hf.InjectingApplication
import geo.LongUnboxer
import java.io.FileInputStream
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataFileStore
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The collection content provider's file of a collection, opened through the app component's GPX export. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GpxExportFeatureImplTest.App::class)
class GpxExportFeatureImplTest {

    /** Stands for ExploreApplication (not in the build yet): its component injects and gives the file opener. */
    class App : InjectingApplication(), ReflectiveFileOpenerFactory {
        /**
         * Built on first use, so the component is created only once the application exists.
         */
        private val component by lazy { AccountDetailsSubcomponent.create(this) }

        /**
         * Injects every object given to it except the application itself.
         */
        override fun androidInjector() = AndroidInjector<Any> { if (it !== this) component.inject(it) }

        /**
         * The file opener the content provider gets through ReflectiveFileOpenerFactory comes from
         * the component.
         */
        override fun createInstance(): CollectionFileOpener? = component.collectionFileOpener()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One background thread for all database and file work in this test.
     */
    private val io = Executors.newSingleThreadExecutor()

    /**
     * Runs the block on the io thread and blocks until its result or exception comes back.
     */
    private fun <T> onIo(block: () -> T): T = io.submit(Callable { block() }).get()

    @Test
    fun aCollectionIsExportedAsGpxWithItsWaypointsAndTracks() {
        // One PartHistory shared by every part of every entity in the collection.
        val part = PartHistory(Date(1_000), 3)
        val trip = CollectionEntity(name = "Trip", metadataPart = part)
        val summit = WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), 812.0, 45.5, 7.25, DbCoordinateSystem.WGS84, "Summit", 1), part, part, null)
        // A TRACK line named "Ridge" whose start point matches the first stored position.
        val ridge = LineEntity(UUID.randomUUID(), Date(2_000), part, part, 45.0, 7.0, DbCoordinateSystem.WGS84, "Ridge", part, 3,
            LineType.TRACK, UnitId(9u), part, 1, 0, part, null, null, null, part)
        // The database the app's own factory builds, so this is the data the provider reads.
        val store = CollectionDatabaseFactory(app).createDatabase().getCollectionDao()
        // Three points, the third one opening a second segment.
        val points = LineData.PointsPart.newBuilder()
            .addAllPositions(listOf(45.0 to 7.0, 45.001 to 7.001, 45.002 to 7.002).map { GeoPacking.pack(LongUnboxer.instance, it.first, it.second) })
            .addAllStartFlags(listOf(true, false, true))
            .addAllTimestamps(listOf(1_000_000, 1_000_060, -1))
        // Collection, waypoint, line, tags and point data, written in one io block.
        onIo {
            store.insertCollections(listOf(trip))
            store.insertWaypoints(listOf(summit), 3)
            store.insertLines(listOf(ridge), 3)
            // The waypoint and the line count as part of the collection only through these tags.
            store.insertTags(listOf(summit.uuid to CollectionObjectReference.Type.POINT, ridge.uuid to CollectionObjectReference.Type.TRACK)
                .map { TagEntity(trip.uuid, it.first, TagInfo(part, false, it.second)) })
            // The track's points live in the line data file store, keyed by the line's uuid, not
            // in the database.
            LineDataFileStore(AndroidPlatformFileHelper(app)).putLineData(ridge.uuid, LineData.newBuilder().setPointsPart(points).build())
        }

        // Must match the authority under which the provider is created below.
        val authority = "${app.packageName}.collection"
        Robolectric.buildContentProvider(CollectionContentProvider::class.java).create(ProviderInfo().apply {
            this.authority = authority
            grantUriPermissions = true
            // Points the provider at the path configuration it expects under this metadata key.
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.collection_provider_paths) }
        })
        // The URI names the gpx_collection path, the collection's uuid and a file name.
        val uri = Uri.parse("content://$authority/gpx_collection/${trip.uuid}/Trip.gpx")
        // Read through the descriptor's stream; closing the descriptor itself needs java.io opened to Robolectric.
        val gpx: GpxModel = FileInputStream(onIo { app.contentResolver.openFileDescriptor(uri, "r")!! }.fileDescriptor)
            .source().buffer().use { GpxSerializerFactory().create().read(it) }

        // Expected to equal the file name in the URI rather than the collection name "Trip".
        assertEquals("Trip.gpx", gpx.metadata?.name)
        val waypoint = gpx.wpts!!.single()
        // Name, latitude, longitude and elevation of the waypoint, compared as text.
        assertEquals(listOf("Summit", "45.5", "7.25", "812.0"), listOf(waypoint.name, waypoint.latitude, waypoint.longitude, waypoint.elevation.toString()))
        val track = gpx.trks!!.single()
        assertEquals("Ridge", track.name)
        // Start flags true, false, true split the three points into segments of 2 and 1.
        assertEquals(listOf(2, 1), track.segments!!.map { it.points!!.size })
        val first = track.segments!![0].points!!
        // The second position survives packing and export to within 1e-6 degrees.
        assertEquals(45.001, first[1].latitude!!.toDouble(), 1e-6)
        // Stored timestamps 1_000_000 and 1_000_060 are 60 apart; the 60_000 ms gap in the GPX
        // means they count in seconds.
        assertEquals(60_000L, first[1].time!!.time - first[0].time!!.time)
        // The third point's timestamp of -1 is exported without a time.
        assertEquals(null, track.segments!![1].points!!.single().time)
    }
}
