/*
 * Checks what the injection component builds, using a test application whose injector hands every
 * object except itself to a lazily created component. The tests cover share-callback receivers
 * getting one shared tracker, and refusal of a class the component has no injector for. They also
 * cover the component's WorkManager factory building the preloaded-maps and library web-sync
 * workers and running them, its device manager being one instance that is empty on a fresh
 * database, and the exact set of protobuf delegates it provides.
 */
package app.injection

import android.content.Intent
import androidx.room.Room
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapFilesManager
import dagger.android.AndroidInjector
import hf.InjectingApplication
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.ImportMapsController
import map.download.DownloadsDatabase
import map.preloadedmaps.PreloadedMapsWorker
import android.preference.PreferenceManager
import sync.LibraryWebSyncWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.map.MapDirectorySettings
import ui.util.MapShareBroadcastReceiver
import util.ShareBroadcastReceiver

/**
 * The component injects each Android object that arrives (here the share-callback receivers) with
 * the app's objects, one tracker for the whole app; a class it has no injector for is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppComponentTest.App::class)
class AppComponentTest {

    /** Stands for ExploreApplication (not in the build yet), whose own fields it leaves alone. */
    class App : InjectingApplication() {
        /**
         * Created on first injection and then reused, so every object injected in one test gets
         * the same component and the same tracker.
         */
        private val component by lazy { AccountDetailsSubcomponent.create(this) }

        /**
         * Skips the application itself so its own fields stay untouched; any other object goes to
         * component.inject.
         */
        override fun androidInjector() = AndroidInjector<Any> { if (it !== this) component.inject(it) }
    }

    @Test
    fun shareCallbacksGetTheAppsTrackerAndUnknownClassesAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        // onReceive with an empty Intent is enough to make each receiver inject itself.
        val gpxExport = ShareBroadcastReceiver().apply { onReceive(context, Intent()) }
        val mapShare = MapShareBroadcastReceiver().apply { onReceive(context, Intent()) }

        assertNotNull(gpxExport.analyticsTracker)
        // Both receivers must hold the very same tracker instance, not just equal ones.
        assertSame(gpxExport.analyticsTracker, mapShare.analyticsTracker)
        // A plain Any has no injector, so the component must reject it with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { InjectingApplication.inject(Any(), context) }
    }

    @Test
    fun preloadedMapsAreRecordedByTheWorkerThatTheComponentsWorkManagerBuilds() {
        val context = RuntimeEnvironment.getApplication()
        val settings = MapDirectorySettings(RxSharedPreferences.create(context.getSharedPreferences("import_map_directory", 0)))
        // Lays out one map package, catalog/alps, under the temporary maps directory. It holds an
        // image file and a manifest whose PackageId "alps" is what the database must later record.
        File(MapFilesManager(context, ImportMapsController(settings)).getExtTempMapsDirectory(), "catalog/alps").apply {
            mkdirs()
            File(this, "alps.img").writeText("map")
            File(this, "manifest.json").writeText("""{"Name":"alps","Version":2,"PackageId":"alps","MapType":"TPFIND",
                "Files":[{"Name":"alps.img","Guid":"g-alps","MD5Hash":"m"}]}""")
        }
        // The component is cast to its implementation to reach workManagerProvider, whose
        // WorkManager carries the registered worker factory.
        val workManager = (AccountDetailsSubcomponent.create(context) as AccountDetailsSubcomponent.AppComponentImpl)
            .workManagerProvider.get()

        // The worker's constructor is private: only the component's registered factory can build it.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        val worker = (workManager as WorkManagerImpl).configuration.workerFactory
            .createWorkerWithDefaultFallback(context, PreloadedMapsWorker::class.java.name, params)!!
        // startWork returns a future; get blocks until the worker reports success.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())

        // Opens the same map_download.db file directly; main-thread queries are allowed because
        // the test reads on the main thread.
        val database = Room.databaseBuilder(context, MapDownloadDatabase::class.java, "map_download.db").allowMainThreadQueries().build()
        val stored = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database).getInstalledMapPackages()
        // The installed packages must be exactly the one from the manifest, listed by its
        // PackageId.
        assertEquals(listOf("alps"), stored.map { it.id })
        database.close()
    }

    @Test
    fun theDeviceManagerReportsNoPairedDevicesOnAFreshDatabase() {
        val component = AccountDetailsSubcomponent.create(RuntimeEnvironment.getApplication()) as AccountDetailsSubcomponent.AppComponentImpl
        val manager = component.deviceManagerProvider.get()

        // Two calls to the provider must return the same manager instance.
        assertSame(manager, component.deviceManagerProvider.get())
        runBlocking(Dispatchers.IO) { // the device cache is not read on the main thread
            assertEquals(emptySet<Any>(), manager.getPairedAddresses())
            assertEquals(emptySet<Any>(), manager.getKnownDevices())
        }
    }

    @Test
    fun theLibraryWebSyncWorkerIsBuiltByTheComponentAndEndsFailedWithoutASignedInAccount() {
        val context = RuntimeEnvironment.getApplication()
        // Web sync is on by default; cloud storage of the account's data is turned on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ACCOUNT_DATA_CLOUD_STORAGE_ENABLED", true).commit()
        val workManager = (AccountDetailsSubcomponent.create(context) as AccountDetailsSubcomponent.AppComponentImpl)
            .workManagerProvider.get()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )

        // The factory comes from the configuration of the component's WorkManager; the result is
        // nullable, so its type is checked before use.
        val worker = (workManager as WorkManagerImpl).configuration.workerFactory
            .createWorkerWithDefaultFallback(context, LibraryWebSyncWorker::class.java.name, params)

        assertTrue(worker is LibraryWebSyncWorker)
        // Nobody is signed in: the sync stops at its first step (not logged in) and is not retried.
        assertEquals(ListenableWorker.Result.failure(), worker!!.startWork().get())
    }

    @Test
    fun eachRequestServiceOfTheDeviceHasItsDelegateInTheProtobufHandlerSet() {
        val component = AccountDetailsSubcomponent.create(RuntimeEnvironment.getApplication()) as AccountDetailsSubcomponent.AppComponentImpl

        // Only simple class names are compared, and the set collapses duplicates of one class.
        val delegates = component.protobufHandlersProvider.get().map { it.javaClass.simpleName }.toSet()

        // Each of the 11 short names is wrapped as "Incoming<name>ProtobufDelegate". Set equality
        // fails on a missing delegate and on an extra one.
        assertEquals(setOf("Navigation", "InReachTracking", "InReachMessaging", "Core", "ExploreLibrarySync", "WiFiSetup",
            "InReachWeather", "GenericSync", "ContactSync", "EphemerisOAuth", "AlphaOAuth").map { "Incoming${it}ProtobufDelegate" }.toSet(), delegates)
    }
}
