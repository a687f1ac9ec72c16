/*
 * Builds MapAutomaticDownloadSharedViewModel from real download and automatic managers over an
 * in-memory Room database. Navigation comes from a NavigationDelegate proxy whose answers the test
 * can change. The test offers one package and reads the card after idling the main looper. It then
 * turns navigation on and pushes a new navigation state before reading the card again. Each
 * reading is an (isCollapsed, isVisible) pair taken from the Shown card state.
 */
package ui.map.download.automatic

import android.os.Looper
import androidx.room.Room
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import map.ImportMapsController
import map.MapType
import map.automatic.MapAutomaticDownloadManager
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings

/** The map's automatic download card: offered maps expand it; it stays expanded but out of sight while navigating. */
@RunWith(RobolectricTestRunner::class)
class MapAutomaticDownloadSharedViewModelTest {
    /**
     * These fields are initialised per test instance, and JUnit makes a fresh instance for each
     * test method, so each test gets its own database and managers.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("maps", 0))
    /**
     * allowMainThreadQueries keeps Room from rejecting queries made on the Robolectric main
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database)
    /**
     * Unconfined dispatchers start coroutine work in the calling thread rather than in a
     * background pool.
     */
    private val dispatchers = CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined)
    private val mapSettings = MapSettingsRepository(prefs)
    private val downloadManager = ExploreMapDownloadManager(
        context, notOnThisPath(), downloads, MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs))),
        SharedState(), notOnThisPath(),
        MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
        notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
        dispatchers, MapFeatureSettings(prefs))
    /**
     * The automatic manager wraps the same downloadManager that is handed to the view model.
     */
    private val automaticManager = MapAutomaticDownloadManager(downloadManager, notOnThisPath(), dispatchers, context.resources)

    /**
     * The proxy reads this variable on every call, so changing it changes what the view model sees
     * the next time it asks.
     */
    private var isNavigating = false
    /**
     * The proxy hands this flow out for getObserveState. Only a value unequal to the current one
     * makes a MutableStateFlow emit.
     */
    private val navigationStates = MutableStateFlow<Map<Any, Any?>>(emptyMap())
    /**
     * Only isNavigating and getObserveState (the JVM getter of an observeState property) are
     * answered. Every other method, including Object methods routed through the proxy, throws an
     * AssertionError.
     */
    private val navigation = Proxy.newProxyInstance(NavigationDelegate::class.java.classLoader, arrayOf(NavigationDelegate::class.java)) { _, method, _ ->
        when (method.name) {
            "isNavigating" -> isNavigating
            "getObserveState" -> navigationStates
            else -> throw AssertionError("NavigationDelegate.${method.name} is not on this path")
        }
    } as NavigationDelegate

    @After
    fun close() = database.close()

    /**
     * The main looper is idled first so pending updates land before the state is read. The cast
     * throws if the card is not in the Shown state.
     */
    private fun card(viewModel: MapAutomaticDownloadSharedViewModel): Pair<Boolean, Boolean> {
        shadowOf(Looper.getMainLooper()).idle()
        val state = viewModel.cardState as MapAutomaticDownloadCardState.Shown
        return state.isCollapsed to state.isVisible
    }

    @Test
    fun offeredMapsExpandTheCardWhichIsOutOfSightWhileNavigating() {
        val viewModel = MapAutomaticDownloadSharedViewModel(automaticManager, downloadManager, MapConnectionManager(), navigation, dispatchers)
        val alps = DownloadPackage("alps", 1, MapType.TPFIND, "Alps", InstalledStatus.NOT_INSTALLED,
            listOf(DownloadItem("alps.img", "https://maps.test/alps.img", "alps", 1, size = 100)))
        runBlocking { automaticManager.offer(setOf(alps)) }

        // After the offer, the card is expanded (not collapsed) and visible.
        assertEquals(false to true, card(viewModel))

        isNavigating = true
        // A new, unequal map is assigned so that the flow emits and the view model re-reads
        // isNavigating.
        navigationStates.value = mapOf("unit" to null)
        // While navigating, the card stays expanded but is no longer visible.
        assertEquals(false to false, card(viewModel))
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            // An interface gets a proxy whose every method throws an AssertionError. A class gets
            // an instance built without any constructor, so its fields keep their default values.
            val type = T::class.java
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
