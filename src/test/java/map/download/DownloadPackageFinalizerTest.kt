/*
 * Sets up an in-memory download database, a Fetch instance and a map file manager, then runs
 * DownloadPackageFinalizer on a package holding one downloaded item whose file is either written
 * or left absent. In the first case finalizePackage returns true and the stored item's local path
 * points at the installed file. In the second it returns false and no items remain stored for the
 * package. External storage is shadowed as mounted before each test, and Fetch and the database
 * are closed after it.
 */
package map.download

import androidx.room.Room
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.mapengine.MapFilesManager
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import download.events.NavigationStatusHolder
import java.io.File
import map.ImportMapsController
import map.MapType
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import map.preloadedmaps.PreloadedMapsManager
import android.os.Environment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import ui.map.MapDirectorySettings

/** A downloaded package is installed into its map folder, or dropped when a file is missing. */
@RunWith(RobolectricTestRunner::class)
class DownloadPackageFinalizerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val mapFiles = MapFilesManager(
        context, ImportMapsController(MapDirectorySettings(RxSharedPreferences.create(context.getSharedPreferences("maps", 0))))
    )
    private val database = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database)
    private val fetch = Fetch.getInstance(FetchConfiguration.Builder(context).setHttpDownloader(NavigationStatusHolder()).build())
    private val finalizer = DownloadPackageFinalizer(downloads, fetch, mapFiles, PreloadedMapsManager(mapFiles, downloads))

    /**
     * This runs before each test, so storage already reports as mounted when the finalizer builds
     * item paths.
     */
    @Before
    fun mount() = ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)

    @After
    fun close() {
        fetch.close()
        database.close()
    }

    /**
     * Takes the file path from the finalizer itself, so the file sits exactly where the finalizer
     * looks for it; writeFile decides whether that file exists, and the package is stored with
     * that path set on its item.
     */
    private fun downloaded(writeFile: Boolean): DownloadPackage {
        val item = DownloadItem("alps.img", "https://maps.test/alps.img", "alps", 3, downloadId = 7, status = MapDownloadStatus.DOWNLOADED)
        val path = finalizer.buildItemFilePath(item)!!
        if (writeFile) File(path).writeText("map")
        val pkg = DownloadPackage("alps", 3, MapType.TPFIND, "Alps", InstalledStatus.NOT_INSTALLED, listOf(item.copy(localPath = path)))
        downloads.insertPackages(listOf(pkg))
        return pkg
    }

    @Test
    fun aCompleteDownloadMovesIntoTheMapFolder() {
        val pkg = downloaded(writeFile = true)

        assertTrue(finalizer.finalizePackage(pkg))

        // The installed file is expected inside the directory named by the map type's name and the
        // package id.
        val installed = File(mapFiles.getOrCreateMapDirectory("TPFIND", "alps"), "alps.img")
        assertEquals("map", installed.readText())
        // The stored item now points at the installed file instead of the download path.
        assertEquals(installed.absolutePath, downloads.getDownloadItems("alps", 3).single().localPath)
    }

    @Test
    fun aMissingFileDropsThePackage() {
        val pkg = downloaded(writeFile = false)

        assertFalse(finalizer.finalizePackage(pkg))

        // All of the package's stored items are gone, not just the one whose file is missing.
        assertEquals(emptyList<DownloadItem>(), downloads.getDownloadItems("alps", 3))
    }
}
