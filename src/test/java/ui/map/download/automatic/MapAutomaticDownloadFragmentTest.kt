/*
 * Shows MapAutomaticDownloadFragment in a plain AppCompatActivity under Robolectric. Its App
 * builds a real ExploreMapDownloadManager and MapAutomaticDownloadManager over an in-memory Room
 * database and injects factories made from them. The test stubs mounted storage and filesystem
 * stats, seeds a type display name, and offers one package through the automatic manager. Only
 * then does it attach the fragment and poll its list. Clicking the row's icon must start
 * MapDownloadService with that package in the intent's extras.
 */
package ui.map.download.automatic

import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import dagger.android.AndroidInjector
import hf.InjectingApplication
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.ImportMapsController
import map.MapType
import map.automatic.MapAutomaticDownloadManager
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import map.download.MapDownloadService
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings

/** The automatic download sheet lists the maps the automatic manager offers; a map's download button queues it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MapAutomaticDownloadFragmentTest.App::class)
class MapAutomaticDownloadFragmentTest {

    class App : InjectingApplication() {
        val database by lazy { Room.inMemoryDatabaseBuilder(this, MapDownloadDatabase::class.java).allowMainThreadQueries().build() }
        val downloads by lazy { DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database) }
        private val prefs by lazy { RxSharedPreferences.create(getSharedPreferences("maps", 0)) }
        private val dispatchers = CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined)
        /**
         * automaticManager wraps downloadManager, and both are lazy, so the first access to
         * automaticManager builds the whole chain.
         */
        val downloadManager by lazy {
            val mapSettings = MapSettingsRepository(prefs)
            ExploreMapDownloadManager(
                this, notOnThisPath(), downloads, MapFilesManager(this, ImportMapsController(MapDirectorySettings(prefs))),
                SharedState(), notOnThisPath(),
                MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
                notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
                dispatchers, MapFeatureSettings(prefs))
        }
        val automaticManager by lazy { MapAutomaticDownloadManager(downloadManager, notOnThisPath(), dispatchers, resources) }

        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is MapAutomaticDownloadFragment) {
                // The adapter factory receives this app and its resources. The view model factory
                // shares the managers that the test feeds directly.
                MapAutomaticDownloadFragmentInjector.injectEventListener(target, MapAutomaticDownloadItemsAdapterFactory(this, resources))
                MapAutomaticDownloadFragmentInjector.injectSettings(target,
                    MapAutomaticDownloadViewModelFactory(downloadManager, automaticManager))
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun close() = app.database.close()

    /**
     * Runs up to 200 rounds of idling the main looper and sleeping 20 ms, so it waits about four
     * seconds at most. On timeout it returns without failing, leaving the assertions to report it.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun anOfferedMapIsListedAndItsDownloadButtonQueuesIt() {
        // Storage is reported as mounted. registerStats then gives the path "/" 1,000,000 blocks
        // in total, free and available, so free-space queries on it see ample room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        app.downloads.saveMapTypeDisplayNames(mapOf(MapType.TPFIND.name to "Topo"))
        val alps = DownloadPackage("alps", 1, MapType.TPFIND, "Alps", InstalledStatus.NOT_INSTALLED,
            listOf(DownloadItem("alps.img", "https://maps.test/alps.img", "alps", 1, size = 100)))
        // offer is a suspend call; runBlocking waits for it, so the offer exists before the
        // fragment is created.
        runBlocking { app.automaticManager.offer(setOf(alps)) }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MapAutomaticDownloadFragment.create()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.mapAutoDownloadItemList)
        // One row is expected, for the single offered package.
        idleUntil { list.childCount == 1 }

        // The row's text is the type's display name and the package name joined by " - ".
        assertEquals("Topo - Alps", list.getChildAt(0).findViewById<TextView>(R.id.mapAutoDownloadMainTextView).text)
        list.getChildAt(0).findViewById<android.view.View>(R.id.mapAutoDownloadIcon).performClick()
        idleUntil { shadowOf(app).peekNextStartedService() != null }

        val started = shadowOf(app).nextStartedService
        assertEquals(MapDownloadService::class.java.name, started.component?.className)
        // The packages travel in the intent as a parcelable list under "DOWNLOAD_PACKAGES"; only
        // their ids are compared.
        assertEquals(listOf("alps"), started.getParcelableArrayListExtra<DownloadPackage>("DOWNLOAD_PACKAGES")!!.map { it.id })
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            // An interface gets a proxy whose every method throws an AssertionError naming the
            // type and the method. A class gets an instance from Unsafe.allocateInstance, which
            // runs no constructor, so its fields keep their default values.
            val type = T::class.java
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            // The Unsafe singleton is read reflectively from its private static theUnsafe field.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
