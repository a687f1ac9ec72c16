/*
 * Runs ExploreMapDownloadManager on real storage pieces: an in-memory Room database behind
 * DownloadsDatabase, shared preferences behind the settings repositories, and Robolectric shadows
 * for free space and started services. Each collaborator the tested calls don't use is a stub that
 * fails when touched. queueDownload and cancelDownload are checked by what they return and by the
 * next service start the shadow application recorded, read through startedService. A free-space
 * threshold above what the shadowed file system reports makes queueDownload return null without
 * starting the service.
 */
package map.download

import android.os.Environment
import androidx.room.Room
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.ImportMapsController
import map.MapType
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings

/**
 * The manager queues packages (with the base map that is still missing) and cancels them by
 * starting the download service with them; a queue that doesn't fit the free space starts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreMapDownloadManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The settings repositories and the feature settings all read this one preferences file.
     */
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("maps", 0))
    private val database = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database)
    private val automaticSettings = MapAutomaticDownloadSettingsRepository(prefs)
    private val mapSettings = MapSettingsRepository(prefs)
    /**
     * Unconfined dispatchers start the manager's coroutine work in the calling thread, so results
     * and service starts are in place when the calls return. Each notOnThisPath argument stands
     * for a dependency these calls must not reach.
     */
    private val manager = ExploreMapDownloadManager(
        context, notOnThisPath(), downloads,
        MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs))),
        SharedState(), notOnThisPath(),
        MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
        notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), automaticSettings,
        CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined), MapFeatureSettings(prefs)
    )

    @Before
    fun mountStorageWith4GbFree() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // At Robolectric's default block size of 4096 bytes, a million available blocks on the
        // root is about 4 GB free; the mounted state makes external storage report as present.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun close() = database.close()

    /**
     * Every package built here is version 1 with one 100-byte item named after its id; its status
     * defaults to NOT_INSTALLED.
     */
    private fun pkg(id: String, type: MapType, status: InstalledStatus = InstalledStatus.NOT_INSTALLED) =
        DownloadPackage(id, 1, type, id, status, listOf(DownloadItem("$id.img", "https://maps.test/$id.img", id, 1, size = 100)))

    /** The action and the package ids of the service start that came next. */
    private fun startedService(): Pair<String?, List<String>>? =
        shadowOf(context).nextStartedService?.let {
            // Each start must target MapDownloadService. Queue starts carry their packages under
            // DOWNLOAD_PACKAGES and cancel starts under PACKAGES_TO_CANCEL, so the first list
            // present is used. nextStartedService takes the next recorded start, so each call
            // reads a later one, and null means none is left.
            assertEquals(MapDownloadService::class.java.name, it.component?.className)
            it.action to (it.getParcelableArrayListExtra<DownloadPackage>("DOWNLOAD_PACKAGES")
                ?: it.getParcelableArrayListExtra<DownloadPackage>("PACKAGES_TO_CANCEL")!!).map { pkg -> pkg.id }
        }

    @Test
    fun queueAddsTheMissingBaseMapAndCancelReachesTheService() = runBlocking {
        val alps = pkg("alps", MapType.TPFIND)
        val base = pkg("base", MapType.BASE1582)
        // The BASE1582 package 'base' is stored NOT_INSTALLED and a BASE15 package is stored
        // installed. Queueing only 'alps' then yields [alps, base], both as the result and in the
        // service start.
        downloads.insertPackages(listOf(base, pkg("installed", MapType.BASE15, InstalledStatus.ALREADY_INSTALLED)))

        assertEquals(listOf("alps", "base"), manager.queueDownload(listOf(alps), waitOnUnzip = false))
        assertEquals("ACTION_ADD_PACKAGES_TO_QUEUE" to listOf("alps", "base"), startedService())

        // Re-inserting alps with its item DOWNLOADING makes it a download in progress, which
        // cancelDownload then finds.
        downloads.insertPackages(listOf(alps.copy(items = alps.items!!.map { it.copy(status = MapDownloadStatus.DOWNLOADING) })))
        // Subscribing before the cancel catches the one emission cancelRequests makes for it: a
        // list holding alps.
        val cancels = manager.cancelRequests().test()
        assertEquals(listOf("alps"), manager.cancelDownload("alps"))
        assertEquals(listOf("alps"), cancels.values().single().map { it.id })
        assertEquals("ACTION_CANCEL_MAP_PACKAGES" to listOf("alps"), startedService())
    }

    @Test
    fun aQueueBeyondTheFreeSpaceStartsNothing() = runBlocking {
        // Half of Long.MAX_VALUE as the not-enough-space threshold is far above the roughly 4 GB
        // the shadow reports, so even two 100-byte packages can't be queued.
        automaticSettings.setNotEnoughSpaceThreshold(Long.MAX_VALUE / 2)

        assertNull(manager.queueDownload(listOf(pkg("alps", MapType.TPFIND), pkg("base", MapType.BASE1582)), waitOnUnzip = false))
        // No start was recorded, so nextStartedService is null.
        assertNull(shadowOf(context).nextStartedService)
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            // Interfaces get a dynamic proxy whose every method throws an AssertionError naming
            // the interface and the method.
            val type = T::class.java
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            // Classes can't be proxied this way, so an instance is allocated through
            // Unsafe.allocateInstance without running any constructor. Its fields stay at their
            // default values.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
