/*
 * Runs ImportMapsWorker and PreloadedMapsWorker as WorkManager would. run builds WorkerParameters
 * by hand and asks InjectingWorkerFactory, which holds only the tested worker's
 * ChildWorkerFactory, to create the worker. It then blocks on startWork's future for the Result.
 * Both tests share one MapFilesManager and ImportMapsController over the same preferences, so
 * files laid down in its directories are what the workers see. The delete test watches the
 * controller's flows; the preload test reads stored rows back from an in-memory database.
 */
package map.preloadedmaps

import androidx.room.Room
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di3.InjectingWorkerFactory
import app.di3.ChildWorkerFactory
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.mapengine.ImportMapStatus
import com.garmin.mapengine.MapFilesManager
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import map.ImportMapsController
import map.ImportMapsNotifier
import map.download.DownloadsDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.MapDirectorySettings
import util.MapFeatureSettings

/** The map-file workers, created as WorkManager creates them: through the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class MapFilesWorkersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = RxSharedPreferences.create(context.getSharedPreferences("maps", 0))
    private val importState = ImportMapsController(MapDirectorySettings(preferences))
    private val mapFiles = MapFilesManager(context, importState)

    // The notifier reads the tester role from mobile auth's account, which the app's start sets up:
    // its three process-wide settings are set here (no account is stored) and given back after.
    private val mobileAuthSettings = listOf(
        AuthenticationHelper::class.java.getDeclaredField("appContext") to context,
        SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to context.packageName,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
            to context.getSharedPreferences("mobile_auth", 0),
    ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }

    /**
     * mobileAuthSettings pairs each field with the value read before it was overwritten, and this
     * puts each value back.
     */
    @After
    fun stop() = mobileAuthSettings.forEach { (field, before) -> field.set(null, before) }

    /**
     * The progress and foreground updaters throw, so a worker that reports progress or asks to run
     * in the foreground fails. Each run gets two fresh single-thread executors.
     */
    private fun run(worker: Class<*>, factory: ChildWorkerFactory, input: Data = Data.EMPTY): ListenableWorker.Result {
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        // The factory is keyed by the worker class and given the class name, as WorkManager passes
        // it. The created worker is asserted non-null, and get() waits for its future.
        return InjectingWorkerFactory(mapOf(worker to Provider { factory }))
            .createWorker(context, worker.name, params)!!.startWork().get()
    }

    @Test
    fun deleteAllEmptiesTheCategoryFolderAndReportsIt() {
        // A map file one folder deep lets the test check that deleting reaches nested folders and
        // still leaves the category folder in place.
        val map = File(mapFiles.getCategoryDirectory(), "TOPO/europe.img").apply { parentFile!!.mkdirs(); writeText("map") }
        // Subscribing first records the value the flow holds now, None, ahead of the worker's two
        // updates.
        val statuses = importState.cancelFlow.test()
        val factory = ImportMapsWorker.ImportMapsWorkerFactory(
            Provider { importState }, Provider { mapFiles }, Provider { ImportMapsNotifier(context, MapFeatureSettings(preferences)) })

        // The work type travels by name under WORK_TYPE in the input Data.
        val input = Data.Builder().putString("WORK_TYPE", ImportMapsWorkType.DeleteAllImportedMaps.name).build()
        assertEquals(ListenableWorker.Result.success(), run(ImportMapsWorker::class.java, factory, input))

        assertFalse(map.exists())
        assertEquals(emptyList<String>(), mapFiles.getCategoryDirectory()!!.list()!!.toList())
        assertEquals(listOf(ImportMapStatus.None, ImportMapStatus.DeleteAllInProgress, ImportMapStatus.DeleteAllFinished), statuses.values())
        // Progress is read as a Long and must be above zero once the delete is done.
        assertTrue(importState.progressFlow.blockingFirst() as Long > 0)
    }

    @Test
    fun preloadedPackagesWithAllTheirFilesAreStoredAsInstalled() {
        val database = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
        val downloads = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database)
        val root = mapFiles.getExtTempMapsDirectory()!!
        // Each preloaded package is a catalog folder holding the named files and a manifest. The
        // manifest lists one file, <id>.img, with Guid g-<id>, and version 2.
        fun preload(id: String, vararg files: String) = File(root, "catalog/$id").apply {
            mkdirs()
            files.forEach { File(this, it).writeText("map") }
            File(this, "manifest.json").writeText("""{"Name":"$id","Version":2,"PackageId":"$id","MapType":"TPFIND",
                "Files":[{"Name":"$id.img","Guid":"g-$id","MD5Hash":"m"}]}""")
        }
        preload("alps", "alps.img")
        preload("andes") // its listed file is missing: not stored

        val factory = PreloadedMapsWorker.WorkerFactory(Provider { PreloadedMapsManager(mapFiles, downloads) })
        assertEquals(ListenableWorker.Result.success(), run(PreloadedMapsWorker::class.java, factory))

        val stored = downloads.getInstalledMapPackages().single()
        // The manifest's Guid becomes the stored item's remoteID, and its Version becomes the
        // package version.
        assertEquals(listOf("alps", 2, "g-alps"), listOf(stored.id, stored.version, stored.items!!.single().remoteID))
        // This database belongs to this test alone, so it is closed here rather than after each
        // test.
        database.close()
    }
}
