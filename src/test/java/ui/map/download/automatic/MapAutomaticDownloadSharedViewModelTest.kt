package ui.map.download.automatic

import androidx.room.Room
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.flowOf
import map.ImportMapsController
import map.automatic.MapAutomaticDownloadManager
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

/**
 * The card's state as the sheet reports it: a hidden card opens again only expanded; once shown,
 * collapsing is kept.
 */
@RunWith(RobolectricTestRunner::class)
class MapAutomaticDownloadSharedViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("maps", 0))
    private val mapDatabase = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mapSettings = MapSettingsRepository(prefs)
    private val downloadManager = ExploreMapDownloadManager(
        context, notOnThisPath(), DownloadsDatabase(mapDatabase.getMapDownloadDao(), mapDatabase.getDownloadDao(), mapDatabase),
        MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs))),
        SharedState(), notOnThisPath(),
        MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
        notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
        CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined), MapFeatureSettings(prefs)
    )
    private val automaticMaps = MapAutomaticDownloadManager(
        downloadManager, notOnThisPath(),
        CoroutineDispatcherProvider(Executor { }.asCoroutineDispatcher(), Dispatchers.Unconfined), context.resources
    )
    private val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NavigationDelegate::class.java)) { _, method, _ ->
        if (method.name == "isNavigating") false else flowOf(emptyMap<Any, Any>())
    } as NavigationDelegate

    @After
    fun close() = mapDatabase.close()

    @Test
    fun aHiddenCardOpensOnlyExpandedAndKeepsItsCollapse() {
        val viewModel = MapAutomaticDownloadSharedViewModelFactory(automaticMaps, downloadManager, notOnThisPath<MapConnectionManager>(),
            navigation, CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined))
            .createViewModelFactory().create(MapAutomaticDownloadSharedViewModel::class.java)

        viewModel.setMapAutomaticDownloadCardState(MapAutomaticDownloadCardState.Shown(isExpanded = false, isVisible = true))
        assertEquals(MapAutomaticDownloadCardState.Hidden, viewModel.cardState)

        viewModel.setMapAutomaticDownloadCardState(MapAutomaticDownloadCardState.Shown(isExpanded = true, isVisible = true))
        viewModel.setMapAutomaticDownloadCardState(MapAutomaticDownloadCardState.Shown(isExpanded = false, isVisible = true))
        assertEquals(MapAutomaticDownloadCardState.Shown(isExpanded = false, isVisible = true), viewModel.cardState)
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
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
