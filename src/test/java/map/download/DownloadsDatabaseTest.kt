/*
 * Runs DownloadsDatabase against an in-memory Room database built from the app's schema, so each
 * test starts empty and the DAOs' real SQL runs. Packages are stored with insertPackages, and
 * their items are then moved along by download id through updatePackageStatus and
 * updatePackagePath. Reads go through getDownloadItems, getInstalledMapPackages and
 * getMapPackages. An update check marks a stored package UPDATE_AVAILABLE, and deletePackage is
 * checked by which version of an id is left afterwards.
 */
package map.download

import androidx.room.Room
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao
import download.DownloadItemUpdate
import kotlinx.coroutines.runBlocking
import map.MapType
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The map-download store: a queued package, its download's progress and finish, update checks. */
@RunWith(RobolectricTestRunner::class)
class DownloadsDatabaseTest {
    /**
     * allowMainThreadQueries lets the blocking DAO calls run on the test thread; close() shuts the
     * database after each test.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MapDownloadDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Both DAOs and the database come from the same in-memory instance, so what a test writes is
     * what it reads back.
     */
    private val downloads = DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database)

    @After
    fun close() = database.close()

    /**
     * Builds a one-item package whose item shares the package's id and version, starts QUEUED with
     * 100 bytes, and carries the given download id. Updates address the item by that id, so
     * europe(3, 7) is updated through download id 7; the id parameter lets the same shape stand
     * for another package.
     */
    private fun europe(version: Int, downloadId: Int, id: String = "europe") = DownloadPackage(
        id, version, MapType.TPFIND, "Europe", InstalledStatus.NOT_INSTALLED,
        listOf(DownloadItem("$id.img", "https://maps.test/$id.img", id, version, size = 100, status = MapDownloadStatus.QUEUED, downloadId = downloadId))
    )

    @Test
    fun storesADownloadAndReadsItsStatusUntilItIsInstalled() {
        downloads.insertPackages(listOf(europe(3, 7)))
        // Progress for download 7 reports 40 bytes in the DOWNLOADING state, which the item reads
        // back as the pair (DOWNLOADING, 40).
        downloads.updatePackageStatus(DownloadItemUpdate(7, 40, MapDownloadStatus.DOWNLOADING))
        assertEquals(listOf(MapDownloadStatus.DOWNLOADING to 40L), downloads.getDownloadItems("europe", 3).map { it.status to it.downloaded })

        // Setting the local path for download 7 finishes the item: it reads back COMPLETED, and
        // its package reads back ALREADY_INSTALLED.
        downloads.updatePackagePath(7, "/maps/europe.img")
        // A late progress event doesn't undo a finished download.
        downloads.updatePackageStatus(DownloadItemUpdate(7, 50, MapDownloadStatus.FAILED))
        val item = downloads.getDownloadItems("europe", 3).single()
        assertEquals(MapDownloadStatus.COMPLETED to "/maps/europe.img", item.status to item.localPath)
        assertEquals(InstalledStatus.ALREADY_INSTALLED, downloads.getInstalledMapPackages().single().installedStatus)
    }

    @Test
    fun aNewerVersionIsOfferedAndReplacesTheOldOneOnceStored() = runBlocking {
        downloads.insertPackages(listOf(europe(3, 7)))
        downloads.updatePackagePath(7, "/maps/europe.img")
        // The check is given the stored id with a higher version (4 over the stored 3), which
        // marks the installed package UPDATE_AVAILABLE.
        downloads.updateItemsSuspendable(listOf(MapDownloadDao.PackageIdVersion("europe", 4)))
        assertEquals(InstalledStatus.UPDATE_AVAILABLE, downloads.getInstalledMapPackages().single().installedStatus)

        // Storing version 4 under download 8 puts two versions of europe in the table; after
        // deletePackage only version 4 and its item 8 remain.
        downloads.insertPackages(listOf(europe(4, 8)))
        downloads.deletePackage("europe")
        assertEquals(listOf(4 to listOf(8)), downloads.getMapPackages().map { it.version to it.items!!.map { item -> item.downloadId } })
    }

    @Test
    fun removingTheOldVersionKeepsTheNewOneThatIsAnotherPackagesOldVersion() {
        // Version 4 is both europe's newer version and alps's older one; deleting europe must
        // still leave europe's version 4 in place.
        downloads.insertPackages(listOf(europe(3, 7), europe(4, 8), europe(4, 9, "alps"), europe(5, 10, "alps")))
        downloads.deletePackage("europe")
        assertEquals(listOf(4), downloads.getMapPackages().filter { it.id == "europe" }.map { it.version })
    }

    @Test
    fun observesTheSavedMapTypeNames() {
        downloads.saveMapTypeDisplayNames(mapOf("TPFIND" to "Topo"))
        // blockingFirst takes the first emitted value, which already holds the saved map.
        assertEquals(mapOf("TPFIND" to "Topo"), downloads.observeMapTypeDisplayNames().blockingFirst())
    }
}
