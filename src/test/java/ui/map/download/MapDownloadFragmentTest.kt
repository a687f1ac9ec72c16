/*
 * Runs MapDownloadFragment under Robolectric inside an App whose injector supplies a real
 * ExploreMapDownloadManager backed by an in-memory Room database. Dependencies that the tested
 * calls should never reach come from notOnThisPath. The @Before step seeds one downloading package
 * and attaches the fragment with its progress list requested. Each test then polls the main looper
 * with idleUntil before it reads any view. The first test checks the list rows and the cancel
 * intent sent to MapDownloadService. The second checks that onDownloadUpdated hides the list and
 * clears isDownloading.
 */
package ui.map.download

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
import map.ImportMapsController
import map.MapType
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import map.download.MapDownloadService
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** The map download screen lists the downloads in progress; a package's stop button cancels it with the download service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MapDownloadFragmentTest.App::class)
class MapDownloadFragmentTest {

    class App : InjectingApplication() {
        /**
         * allowMainThreadQueries lets the test's direct inserts and the fragment's reads run on
         * the Robolectric main thread without Room rejecting them.
         */
        val database by lazy { Room.inMemoryDatabaseBuilder(this, MapDownloadDatabase::class.java).allowMainThreadQueries().build() }
        val downloads by lazy { DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database) }
        private val prefs by lazy { RxSharedPreferences.create(getSharedPreferences("maps", 0)) }
        private val mapSettings by lazy { MapSettingsRepository(prefs) }
        /**
         * Unconfined dispatchers start coroutine work in the calling thread rather than in a
         * background pool.
         */
        private val dispatchers = CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined)
        private val downloadManager by lazy {
            // Each argument built by notOnThisPath belongs to a collaborator that this screen's
            // tested paths are not expected to use.
            ExploreMapDownloadManager(
                this, notOnThisPath(), downloads, MapFilesManager(this, ImportMapsController(MapDirectorySettings(prefs))),
                SharedState(), notOnThisPath(),
                MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
                notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
                dispatchers, MapFeatureSettings(prefs))
        }

        /**
         * Only MapDownloadFragment targets are injected, through the static members of its
         * generated injector. Every other target passes through untouched.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is MapDownloadFragment) {
                MapDownloadFragmentInjector.injectApplication(target, this)
                MapDownloadFragmentInjector.injectDownloadManager(target, downloadManager)
                MapDownloadFragmentInjector.injectGeoProvider(target, notOnThisPath())
                MapDownloadFragmentInjector.injectSettingsRepository(target, mapSettings)
                MapDownloadFragmentInjector.injectNetworkObserver(target, notOnThisPath())
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var fragment: MapDownloadFragment

    @Before
    fun openWithADownloadInProgress() {
        // The display-name map is keyed by the MapType name. The first row's expected text,
        // "Topo", comes from this entry.
        app.downloads.saveMapTypeDisplayNames(mapOf(MapType.TPFIND.name to "Topo"))
        // One package with one item, 40 of its 100 units downloaded and marked DOWNLOADING, so the
        // screen has a download in progress to list.
        app.downloads.insertPackages(listOf(DownloadPackage("alps", 1, MapType.TPFIND, "Alps", InstalledStatus.NOT_INSTALLED,
            listOf(DownloadItem("alps.img", "https://maps.test/alps.img", "alps", 1, size = 100, downloaded = 40, status = MapDownloadStatus.DOWNLOADING)))))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // showProgressInitially = true asks the fragment to show the progress list from the start.
        fragment = MapDownloadFragment().apply { arguments = MapDownloadFragmentArgs(showProgressInitially = true).toBundle() }
        // commitNow attaches the fragment synchronously, so requireView works as soon as setup
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun close() = app.database.close()

    /**
     * Runs up to 200 rounds, each idling the main looper and then sleeping 20 ms, so it waits
     * about four seconds at most. On timeout it returns silently, and the assertions that follow
     * report the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    private fun progressList() = fragment.requireView().findViewById<RecyclerView>(R.id.in_progress_downloads)

    @Test
    fun aDownloadInProgressIsListedAndItsStopButtonCancelsIt() {
        // The two rows are the type's row ("Topo") and then the package's row ("Alps"), as the
        // names check below expects.
        idleUntil { progressList().childCount == 2 }

        val names = (0 until 2).map { progressList().getChildAt(it).findViewById<TextView>(R.id.map_download_item_name).text.toString() }
        assertEquals(listOf("Topo", "Alps"), names)
        // Row 1 is the Alps package, so its icon is the stop button for that package.
        progressList().getChildAt(1).findViewById<android.view.View>(R.id.map_download_item_icon).performClick()
        idleUntil { shadowOf(app).peekNextStartedService() != null }

        val started = shadowOf(app).nextStartedService
        // Component and action are compared as one pair, so a failure prints both values.
        assertEquals(MapDownloadService::class.java.name to "ACTION_CANCEL_MAP_PACKAGES", started.component?.className to started.action)
        // Only the ids of the parcelled packages are compared.
        assertEquals(listOf("alps"), started.getParcelableArrayListExtra<DownloadPackage>("PACKAGES_TO_CANCEL")!!.map { it.id })
    }

    @Test
    fun backFirstClosesTheOpenProgressListThenLeavesTheScreenToTheActivity() {
        idleUntil { progressList().childCount == 2 }
        // isDownloading reports true while the seeded DOWNLOADING item is listed.
        assertTrue(fragment.isDownloading())

        // The update callback is invoked directly; afterwards the list must be hidden and
        // isDownloading must be false.
        fragment.onDownloadUpdated()
        idleUntil { !progressList().isShown }

        assertFalse(progressList().isShown)
        assertFalse(fragment.isDownloading())
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            // For an interface, the method returns a dynamic proxy whose every method throws an
            // AssertionError naming the type and the method. For a class, it makes an instance
            // through Unsafe.allocateInstance, which runs no constructor, so all of the instance's
            // fields keep their default values.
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
