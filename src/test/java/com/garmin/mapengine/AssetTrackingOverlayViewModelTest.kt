/*
 * Seeds an in-memory Room database with one dog and its locations, builds the view model over its
 * daos, and collects the operations that the view model's flow emits. The view model works on a
 * background scope. Each test cancels that scope and closes the database once it has what it
 * waited for, then asserts on the collected operations. The first test checks the line, head
 * annotation and labels drawn for the dog. The second checks that deleting every location removes
 * the dog's line.
 */
package com.garmin.mapengine

import androidx.preference.PreferenceManager
import androidx.room.Room
import app.device.UnitId
import app.device.unitIdToInt
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.explore.assets.DogStateSymbolWithColor
import com.garmin.explore.assets.LineColor
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import geomath.GeoPoint2d
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.lines.LineDisplaySettingsRepositoryImpl

/**
 * The asset-tracking overlay as its Dagger factory builds it over the asset tracking database: a tracked dog's
 * recent locations become its track line, and its head symbol and labels stand at its latest location.
 */
@RunWith(RobolectricTestRunner::class)
class AssetTrackingOverlayViewModelTest {

    /**
     * Robolectric's application supplies the resources, preferences and location provider that the
     * view model is built with.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The dog's unit id is also its line id once converted with unitIdToInt, as the assertions
     * compare.
     */
    private val dog = UnitId(21u)

    /**
     * Only getColoredStyle is implemented; it puts the colour's ordinal into the style's colour
     * field, so a line's expected style can be rebuilt here and compared. Every other method
     * throws through error, so the test fails if the overlay reaches for them.
     */
    private val styles = object : MapStyleProvider {
        override fun getColoredStyle(lineColor: LineColor) = MapLineInfo.Style(3f, 1f, lineColor.ordinal, 0)
        override fun applyStyles(list: MutableList<Any?>?, lineStyle: MapLineInfo.Style?) = error("not used")
        override fun getDashedStyle() = error("not used")
        override fun getDefaultStyle() = error("not used")
        override fun getHighlightStyle() = error("not used")
        override fun getOutlineStyle() = error("not used")
        override fun getStyleForColorAndState(lineColor: LineColor?, z: Boolean) = error("not used")
    }

    // The overlay's view model as the Dagger factory builds it over these daos.
    private fun overlayOver(daos: RoomDaos, scope: CoroutineScope): AssetTrackingOverlayViewModel {
        // Line display settings read from the application's default shared preferences.
        val settings = LineDisplaySettingsRepositoryImpl(context.resources,
            RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context)))
        // The distance formatter truncates to whole metres: 12.7 becomes "12 m".
        return AssetTrackingOverlayViewModelFactoryProvider.createMapController(styles, daos.trackedDeviceLocationDao(),
            daos.trackedDeviceDao(), settings, DistanceFormatter { "${it.toInt()} m" })
            .createViewModel(scope, AssetTrackingOverlayLifecycleObserver.ObserverFilter.NoFilter, LocationUpdatesProvider(context))
    }

    @Test
    fun aTrackedDogsLocationsDrawItsTrackWithItsHeadAtTheLatestLocation() = runBlocking {
        // Room rejects queries on the main thread unless this is allowed, and the dao calls below
        // run inside runBlocking on the test thread.
        val database = Room.inMemoryDatabaseBuilder(context, RoomAssetTrackingDatabase::class.java)
            .allowMainThreadQueries().build()
        val daos = RoomDaos(database)
        // The assertions below expect lineColorId 2 to give DARK_GREEN, and the POINTED status to
        // pick the head symbol.
        daos.trackedDeviceDao().upsertAll(listOf(
            TrackedDevice(unitId = dog, name = "Rex", lineColorId = 2, assetStatus = AssetState.POINTED)))
        // The older fix is 400 s old and the latest is 10 s old; both carry the current time as
        // their server timestamp.
        val now = System.currentTimeMillis()
        val older = GeoPoint2d(47.30, 8.50)
        val latest = GeoPoint2d(47.31, 8.52)
        daos.trackedDeviceLocationDao().insertAll(arrayOf(
            TrackedDeviceLocationDaoModel(trackedDeviceUnitId = dog, createdTimestamp = Date(now - 400_000),
                serverTimestamp = Date(now), longitude = older.longitude, latitude = older.latitude),
            TrackedDeviceLocationDaoModel(trackedDeviceUnitId = dog, createdTimestamp = Date(now - 10_000),
                serverTimestamp = Date(now), longitude = latest.longitude, latitude = latest.latitude),
        ))
        // The Job lets scope.cancel stop the view model's work after the test has collected what
        // it needs.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val viewModel = overlayOver(daos, scope)

        // The timeout turns a missing emission into a failure rather than a hang. take(3) stops
        // collecting after the third matching operation, and the single calls below require
        // exactly one of each kind among those three.
        val drawn = withTimeout(10_000) {
            viewModel.trackedDeviceOperations()
                .filter { it is MapLineAction.InsertMapLine || it is MapAnnotationAction.UpdateAnnotations || it is AssetChange.InsertAssetLabels }
                .take(3).toList()
        }
        scope.cancel()
        database.close()

        val line = drawn.filterIsInstance<MapLineAction.InsertMapLine>().single()
        // The line's id is the dog's unit id as an Int, and its style is the coloured style for
        // the dog's line colour.
        assertEquals(MapLineInfo(dog.unitIdToInt(), styles.getColoredStyle(LineColor.DARK_GREEN)), line.info)
        // The track holds both fixes, oldest first.
        assertEquals(listOf(older, latest), line.points)
        val head = drawn.filterIsInstance<MapAnnotationAction.UpdateAnnotations>().single().annotations.single()
        assertEquals(latest, head.point)
        // The latest location is 10 s old, so the dog shows its reported state, not the stale UNKNOWN.
        assertEquals(DogStateSymbolWithColor(DogStateSymbolWithColor.Symbol.POINTED, LineColor.DARK_GREEN).symbolName(), head.symbolName)
        // The labels stand at the latest fix and carry the dog's name as their primary text.
        val labels = drawn.filterIsInstance<AssetChange.InsertAssetLabels>().single().assetLabels.single()
        assertEquals(latest, labels.currentPoint)
        assertEquals("Rex", labels.primaryText)
    }

    @Test
    fun aDogWhoseLocationsAreAllDeletedHasItsTrackRemoved() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(context, RoomAssetTrackingDatabase::class.java)
            .allowMainThreadQueries().build()
        val daos = RoomDaos(database)
        // No assetStatus is given here; this test only looks at the line.
        daos.trackedDeviceDao().upsertAll(listOf(TrackedDevice(unitId = dog, name = "Rex", lineColorId = 2)))
        val now = System.currentTimeMillis()
        daos.trackedDeviceLocationDao().insertAll(arrayOf(
            TrackedDeviceLocationDaoModel(trackedDeviceUnitId = dog, createdTimestamp = Date(now - 10_000),
                serverTimestamp = Date(now), longitude = 8.5, latitude = 47.3)))
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val viewModel = overlayOver(daos, scope)

        // Once the track is drawn, all its locations go: the Remove and the Append that follow it
        // both reach the map.
        val removed = withTimeout(10_000) {
            // Each operation passes through onEach, and the first line insert launches a deletion
            // of every location on the view model's scope. first then waits for a RemoveMapLines
            // that names the dog's line, and ends the collection once it sees one.
            viewModel.trackedDeviceOperations()
                .onEach { if (it is MapLineAction.InsertMapLine) scope.launch { daos.trackedDeviceLocationDao().deleteAll() } }
                .filterIsInstance<MapLineAction.RemoveMapLines>()
                .first { dog.unitIdToInt() in it.lineIds }
        }
        scope.cancel()
        database.close()

        // The removal names only the dog's line.
        assertEquals(listOf(dog.unitIdToInt()), removed.lineIds)
    }
}
