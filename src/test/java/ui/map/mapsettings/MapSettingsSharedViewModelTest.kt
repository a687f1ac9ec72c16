/*
 * Builds MapSettingsSharedViewModel from real parts and checks the tooltip it raises. The parts
 * are a preferences-backed MapSettingsRepository, an in-memory Room download database, a
 * MapProjectionController over a stub tile source, and an ExploreMapDownloadManager whose
 * unreached dependencies come from unused(). The test saves one display name and starts a
 * collector for the first tooltip state on another dispatcher. It then has the camera publish the
 * same rendered type list until that collector completes, and checks both the tooltip state and
 * the tooltip data the view model keeps.
 */
package ui.map.mapsettings

import androidx.room.Room
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRenderedType
import com.garmin.mapengine.SharedState
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import map.ImportMapsController
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings
import java.lang.reflect.Proxy

/** When the map draws another map type than the chosen one, the map settings show that type's name. */
@RunWith(RobolectricTestRunner::class)
class MapSettingsSharedViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("maps", 0))
    /**
     * allowMainThreadQueries lets the blocking test thread make DAO calls directly.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database)
    private val mapSettings = MapSettingsRepository(prefs)
    /**
     * The stub ignores viewport changes and answers every tile request with a 400 by 800 viewport
     * placed on the asked point; the camera starts at 45.0, 7.0.
     */
    private val camera = MapProjectionController(object : TileSource {
        override fun setViewport(viewSizePx: Rect2) {}
        override fun getTile(p: GeoPoint2d, zoomLevel: Int): MapViewport = MapViewport.create(0f, Rect2(400, 800), p)
    }, GeoPoint2d(45.0, 7.0))

    /** A dependency that this path never reaches. */
    private inline fun <reified T> unused(): T = T::class.java.let { type ->
        if (type.isInterface) Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> throw AssertionError(m.name) } as T
        else Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            .let { it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, type) } as T
    }

    /**
     * Only the parts this path reads are real: the downloads database, file manager, package
     * filter, map settings, automatic download settings and feature settings. Unconfined
     * dispatchers run the manager's coroutines on whichever thread calls it.
     */
    private val manager = ExploreMapDownloadManager(
        context, unused(), downloads, MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs))), SharedState(),
        unused(), MapDownloadFilter(SupportedMapPackages(emptyList()), unused(), unused(), unused(), mapSettings),
        unused(), unused(), mapSettings, unused(), MapAutomaticDownloadSettingsRepository(prefs),
        CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined), MapFeatureSettings(prefs),
    )

    /**
     * Closes the in-memory database after each test so no test sees another's rows.
     */
    @After
    fun close() = database.close()

    @Test
    fun aDrawnMapOfAnotherTypeThanTheChosenOneRaisesItsName() = runBlocking {
        // Only NAV gets a saved name; the assertion below expects "OSM" for the drawn OSM map
        // type, which has none.
        downloads.saveMapTypeDisplayNames(mapOf("NAV" to "Navigation"))
        val viewModel = MapSettingsSharedViewModel(mapSettings, MapConnectionManager(), manager, camera)
        // first() completes on the first tooltip emission; running it on Default leaves the
        // runBlocking thread free to keep publishing.
        val tooltip = async(Dispatchers.Default) { viewModel.getToolTipStateFlow().first() }

        // One drawn result alone raises nothing: the same types must be drawn twice in a row.
        repeat(100) {
            // Publishes at most 100 times, 20 ms apart, and stops as soon as the collector has its
            // value.
            if (!tooltip.isCompleted) {
                camera.publishRenderResults(listOf(MapRenderedType.OSM_MAP))
                delay(20)
            }
        }

        // The second element is turned into a string so it can be compared whatever text type the
        // flow carries.
        assertEquals(true to "OSM", tooltip.await().let { it.first to it.second.toString() })
        // The view model also keeps the rendered type list that raised the tooltip.
        assertEquals(listOf(MapRenderedType.OSM_MAP), viewModel.getTooltipData()?.renderedTypes)
    }
}
