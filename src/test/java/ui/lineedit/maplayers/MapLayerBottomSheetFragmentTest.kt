/*
 * Shows MapLayerBottomSheetFragment in a Robolectric activity. A test Application injects the
 * fragment's view model factory, built from a MapConnectionManager and a download manager over an
 * in-memory Room database. The test saves display names, pushes two map connections through the
 * connection relay, waits for the layer rows, and checks their names in order. It then clicks the
 * second row and reads the first value on the manager's updates to see which map type was
 * requested.
 */
package ui.lineedit.maplayers

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapConnection
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import com.garmin.mapengine.sourceNamePrefix
import dagger.android.AndroidInjector
import hf.InjectingApplication
import java.lang.reflect.Proxy
import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import map.ImportMapsController
import map.MapType
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import map.toGarminMapType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings

/** The course editor's map layers sheet lists the engine's named map types; tapping one asks the engine for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MapLayerBottomSheetFragmentTest.App::class)
class MapLayerBottomSheetFragmentTest {

    class App : InjectingApplication() {
        /**
         * In memory, and allowed to query on the main thread, which Room otherwise rejects.
         */
        val database by lazy { Room.inMemoryDatabaseBuilder(this, MapDownloadDatabase::class.java).allowMainThreadQueries().build() }
        val downloads by lazy { DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database) }
        private val prefs by lazy { RxSharedPreferences.create(getSharedPreferences("maps", 0)) }
        val connections = MapConnectionManager()
        /**
         * Lazy, so it is built only when the injector first asks for it. Unconfined in both
         * dispatcher slots runs its coroutines on the calling thread.
         */
        private val downloadManager by lazy {
            val mapSettings = MapSettingsRepository(prefs)
            ExploreMapDownloadManager(
                this, notOnThisPath(), downloads, MapFilesManager(this, ImportMapsController(MapDirectorySettings(prefs))),
                SharedState(), notOnThisPath(),
                MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
                notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
                CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined), MapFeatureSettings(prefs))
        }

        /**
         * Injects only into MapLayerBottomSheetFragment, and only its view model factory; any
         * other target is left untouched.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is MapLayerBottomSheetFragment) {
                MapLayerBottomSheetFragmentMembersInjector.injectFactoryProvider(target, MapLayersViewModelFactory(connections, downloadManager))
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun close() = app.database.close()

    /**
     * Tries up to 200 times, draining the main looper and then sleeping 20 ms, so about 4 seconds
     * in all. It returns without failing if the condition never holds, leaving the assertions that
     * follow to report it.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theNamedLoadedMapTypesAreListedAndATappedOneIsRequested() {
        // Names keyed by map type name; the rows are expected to show "Topo" and "Imagery".
        app.downloads.saveMapTypeDisplayNames(mapOf(MapType.TPFIND.name to "Topo", MapType.QUAD.name to "Imagery"))
        // Emits two connections whose source names use the TPFIND and QUAD prefixes.
        app.connections.connectionsRelay.accept(Optional.of(setOf(
            MapConnection("Topo", "Topo", "GMAP", MapType.TPFIND.name.sourceNamePrefix(), "topo", false, true, true),
            MapConnection("Quad", "Quad", "GMAP", MapType.QUAD.name.sourceNamePrefix(), "quad", true, true, true))))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MapLayerBottomSheetFragment().show(activity.supportFragmentManager, "layers")
        // Re-reads the list on every call and keeps only children that have a layerName view. It
        // yields an empty list while the fragment or its list doesn't exist yet.
        fun rows(): List<View> = activity.supportFragmentManager.findFragmentByTag("layers")?.view
            ?.findViewById<RecyclerView>(R.id.mapLayersCourseCreatorItemsList)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.filter { it.findViewById<TextView>(R.id.layerName) != null }.orEmpty()
        // Waits until both layer rows are present.
        idleUntil { rows().size == 2 }

        assertEquals(listOf("Topo", "Imagery"), rows().map { it.findViewById<TextView>(R.id.layerName).text.toString() })
        // The second row is Imagery, the QUAD type.
        rows()[1].performClick()
        // Waits up to 5 seconds for the first value on updates, which must be QUAD's engine map
        // type.
        val requested = runBlocking { withTimeout(5000) { app.connections.updates.first() } }
        assertEquals(MapType.QUAD.toGarminMapType(), requested)
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            val type = T::class.java
            // For an interface, returns a proxy that throws an AssertionError naming the type and
            // method on any call.
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            // Otherwise allocates the class through sun.misc.Unsafe.allocateInstance, which runs
            // no constructor, so every field keeps its default value.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
