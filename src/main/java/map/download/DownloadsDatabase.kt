package map.download

import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao
import com.garmin.explore.mapdownload.database.dao.MapDownloadFilterState
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDao
import com.garmin.explore.mapdownload.database.dao.getAllMapPackagesWithItemsSuspendable
import com.garmin.explore.mapdownload.database.dao.getInstalledMapPackagesWithItemsFlow
import com.garmin.explore.mapdownload.database.dao.getMapPackagesByVersionPairs
import com.garmin.explore.mapdownload.database.dao.getMapPackagesWithStatusFlowDistinct
import com.garmin.explore.mapdownload.database.dao.getMapPackagesWithStatusSuspendable
import download.DownloadItemUpdate
import map.models.DownloadItem
import map.models.DownloadPackage
import app.mapdownload.toDownloadItem
import app.mapdownload.toDownloadPackage
import app.mapdownload.toPackageRecord
import app.mapdownload.toPackageRecordItem
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable
import model.MapTypeDisplayName

/**
 * Holds no state of its own beyond the three injected dependencies, and every call goes straight
 * through to them.
 */
class DownloadsDatabase(
    val mapDownloadDao: MapDownloadDao,
    val mapTypeDisplayNameDao: MapTypeDisplayNameDao,
    val mapDownloadDatabase: MapDownloadDatabase
) {
    fun getMapPackages(): List<DownloadPackage> = mapDownloadDao.getMapPackagesWithItemsWithStatusImmediate().mapNotNull { it.toDownloadPackage() }

    suspend fun getMapPackagesSuspendable(): List<DownloadPackage> = mapDownloadDao.getAllMapPackagesWithItemsSuspendable().mapNotNull { it.toDownloadPackage() }

    /**
     * Each emission from the display-name table becomes a type-to-name map, and a null name
     * becomes an empty string. If two rows share a type, toMap keeps the last one, so the rows
     * ("topo","A") and ("topo","B") give the map {"topo"="B"}.
     */
    fun observeMapTypeDisplayNames(): Flowable<Map<String, String>> = mapTypeDisplayNameDao.getAll().asFlowable().map { it.map { tdn -> tdn.type to tdn.name.orEmpty() }.toMap() }

    suspend fun getMapTypesDisplayNamesSuspendable(): Map<String, String> = mapTypeDisplayNameDao.getAllSuspend().map { tdn -> tdn.type to tdn.name.orEmpty() }.toMap()

    /**
     * A package whose items list is null adds no download rows, but the package row itself is
     * still written.
     */
    fun insertPackages(packages: List<DownloadPackage>) {
        mapDownloadDatabase.runInTransaction {
            mapDownloadDao.insertMapPackages(packages.map { it.toPackageRecord() })
            mapDownloadDao.insertMapDownloads(packages.flatMap { it.items ?: emptyList() }.map { it.toPackageRecordItem() })
        }
    }

    /**
     * When a state has a null filter, only its download rows are written, and no package row is
     * inserted for it.
     */
    fun insertPackagesWithItems(packagesWithItems: List<MapDownloadFilterState>) {
        mapDownloadDatabase.runInTransaction {
            packagesWithItems.forEach { pwi ->
                pwi.filter?.let { mapDownloadDao.insertMapPackage(it) }
                mapDownloadDao.insertMapDownloads(pwi.packages)
            }
        }
    }

    /**
     * Changes only the downloaded and status fields of the item whose id is given.
     */
    fun updatePackageStatus(update: DownloadItemUpdate) {
        mapDownloadDao.updateDownloadItem(update.id, update.downloaded, update.status)
    }

    fun updatePackageVersion(packageId: String, version: Int) {
        mapDownloadDao.updateLastCheckedVersionForPackageImmediate(packageId, version)
    }

    suspend fun updateItemsSuspendable(items: List<MapDownloadDao.PackageIdVersion>) {
        mapDownloadDao.updateLastCheckedVersionForPackagesSuspended(items)
    }

    fun saveMapTypeDisplayNames(mapping: Map<String, String>) {
        mapTypeDisplayNameDao.insertAll(mapping.map { MapTypeDisplayName(it.key, it.value) })
    }

    suspend fun saveMapTypeDisplayNamesSuspendable(map: Map<String, String>) {
        mapTypeDisplayNameDao.insertAllSuspend(map.map { MapTypeDisplayName(it.key, it.value) })
    }

    /**
     * Cancels every (packageId, version) pair inside one transaction, so a failure partway rolls
     * back the pairs already cancelled.
     */
    fun deletePackageVersions(packages: List<Pair<String, Int>>) {
        mapDownloadDatabase.runInTransaction {
            packages.forEach { (packageId, version) -> mapDownloadDao.cancelMapPackage(packageId, version) }
        }
    }

    suspend fun deleteAllSuspendable() {
        mapDownloadDao.deleteIncompleteDownloadsSuspendable()
    }

    fun deletePackage(packageId: String) {
        mapDownloadDao.deleteDuplicates(packageId)
    }

    /**
     * Collects the localPath of every item before any delete runs, in package order and then item
     * order, and keeps null paths as null entries. For example, two packages with two items and
     * one item give a three-entry list, and the paths come back even though their rows were
     * deleted in the same transaction.
     */
    fun savePackagesAndReturnItemIds(packages: List<DownloadPackage>): List<String?> = mapDownloadDatabase.runInTransaction<List<String?>> {
        val destinationPaths = packages.flatMap { it.items ?: emptyList() }.map { it.localPath }
        packages.forEach { mapPackage ->
            mapDownloadDao.deleteMapPackageVersion(mapPackage.id, mapPackage.version)
        }
        destinationPaths
    }

    fun updatePackagePath(uid: Int, path: String) {
        mapDownloadDao.finalizeDownloadItem(uid, path)
    }

    /**
     * Emits a new converted list each time the DAO stream emits for the given package-version
     * pairs.
     */
    fun observeCurrentDownloadSessionPackages(listOfPackageIdsVersionPair: List<Pair<String, Int>>): Flowable<List<DownloadPackage>> = mapDownloadDao.getMapPackagesByVersionPairs(listOfPackageIdsVersionPair).map { mapPackages ->
        mapPackages.mapNotNull { it.toDownloadPackage() }
    }

    fun getDownloadItems(packageId: String, version: Int): List<DownloadItem> = mapDownloadDao.getMapPackageItems(packageId, version).map { it.toDownloadItem() }

    fun observeInProgressDownloads(): Flowable<List<DownloadPackage>> = mapDownloadDao.getMapPackagesWithStatusFlowDistinct().map { packages ->
        packages.mapNotNull { it.toDownloadPackage() }
    }

    suspend fun getInProgressDownloadsSuspendable() = mapDownloadDao.getMapPackagesWithStatusSuspendable().mapNotNull { it.toDownloadPackage() }

    // Only packages that have items and whose items all exist locally
    fun observeInstalledMapPackages(): Flowable<List<DownloadPackage>> = mapDownloadDao.getInstalledMapPackagesWithItemsFlow().map { packages ->
        packages.mapNotNull { it.toDownloadPackage() }.filter { it.items?.all { it.existsLocally() } == true }
    }

    /**
     * Unlike the Flowable and suspend variants, this does not filter on existsLocally, so packages
     * whose files are missing are still returned.
     */
    fun getInstalledMapPackages(): List<DownloadPackage> = mapDownloadDao.getInstalledMapPackagesWithItemsImmediate().mapNotNull { it.toDownloadPackage() }

    /**
     * A package with a null items list fails the == true check and is dropped. An empty list
     * passes, because all on an empty list is true.
     */
    suspend fun getInstalledMapPackagesSuspended(): List<DownloadPackage> = mapDownloadDao.getInstalledMapPackagesWithItemsSuspended().mapNotNull { it.toDownloadPackage() }.filter { it.items?.all { it.existsLocally() } == true }

    /**
     * Returns null either when the DAO finds nothing or when the conversion yields null.
     */
    suspend fun getMapPackageById(mapId: String): DownloadPackage? = mapDownloadDao.getMapPackageItemsSuspended(mapId)?.toDownloadPackage()
}
