package map.download

import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao
import com.garmin.explore.mapdownload.database.dao.MapDownloadFilterState
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDao
import com.garmin.explore.mapdownload.database.dao.getInstalledMapPackagesWithItemsFlow
import com.garmin.explore.mapdownload.database.dao.getInstalledMapPackagesWithItemsImmediate
import com.garmin.explore.mapdownload.database.dao.getMapPackagesByVersionPairs
import com.garmin.explore.mapdownload.database.dao.getMapPackagesWithItemsSuspended
import com.garmin.explore.mapdownload.database.dao.getMapPackagesWithItemsWithStatusImmediate
import com.garmin.explore.mapdownload.database.dao.getMapPackagesWithStatusFlowDistinct
import com.garmin.explore.mapdownload.database.dao.getMapPackagesWithStatusSuspendable
import download.DownloadItemUpdate
import map.models.DownloadItem
import map.models.DownloadPackage
import mapdownload.toDownloadItem
import mapdownload.toDownloadPackage
import mapdownload.toPackageRecord
import mapdownload.toPackageRecordItem
import map.download.model.MapDownloadEntity
import model.MapTypeDisplayName
import sf.j_2

/**
 * Wraps the two DAOs and the database object whose runInTransaction groups multi-step writes.
 */
class DownloadsDatabase(
    val mapDownloadDao: MapDownloadDao,
    val mapTypeDisplayNameDao: MapTypeDisplayNameDao,
    val mapDownloadDatabase: MapDownloadDatabase
) {
    fun getMapPackages(): List<DownloadPackage> = mapDownloadDao.getMapPackagesWithItemsWithStatusImmediate().mapNotNull { it.toDownloadPackage() }

    suspend fun getMapPackagesSuspendable(): List<DownloadPackage> = mapDownloadDao.getMapPackagesWithItemsSuspended().mapNotNull { it.toDownloadPackage() }

    /**
     * If two rows share a key, toMap keeps the later display name.
     */
    fun observeMapTypeDisplayNames(): j_2<Map<String, String>> = mapTypeDisplayNameDao.getAll().X { it.map { tdn -> tdn.key to tdn.displayName }.toMap() }

    suspend fun getMapTypesDisplayNamesSuspendable(): Map<String, String> = mapTypeDisplayNameDao.getAllSuspend().map { tdn -> tdn.key to tdn.displayName }.toMap()

    fun insertPackages(packages: List<DownloadPackage>) {
        mapDownloadDatabase.runInTransaction {
            mapDownloadDao.deleteMapPackageItems(packages.map { it.toPackageRecord() })
            // Packages with null items contribute no entries here; an empty input list passes
            // empty lists to both calls.
            mapDownloadDao.deleteMapPackages(packages.flatMap { it.items ?: emptyList() }.map { it.toPackageRecordItem() })
        }
    }

    fun insertPackagesWithItems(packagesWithItems: List<MapDownloadFilterState>) {
        mapDownloadDatabase.runInTransaction {
            packagesWithItems.forEach { pwi ->
                pwi.filter?.let { mapDownloadDao.insertMapPackage(it) }
                mapDownloadDao.deleteMapPackages(pwi.packages)
            }
        }
    }

    fun updatePackageStatus(update: DownloadItemUpdate) {
        mapDownloadDao.updateDownloadItem(update.id, update.downloaded, update.status)
    }

    fun updatePackageVersion(packageId: String, version: Int) {
        mapDownloadDao.deletePackageVersion(packageId,version)
    }

    suspend fun updateItemsSuspendable(items: List<MapDownloadEntity>) {
        mapDownloadDao.deleteMapPackagesSuspended(items)
    }

    fun saveMapTypeDisplayNames(mapping: Map<String, String>) {
        mapTypeDisplayNameDao.insertAll(mapping.map { MapTypeDisplayName(it.key, it.value) })
    }

    suspend fun saveMapTypeDisplayNamesSuspendable(map: Map<String, String>) {
        mapTypeDisplayNameDao.insertAllSuspend(map.map { MapTypeDisplayName(it.key, it.value) })
    }

    /**
     * Each pair is (packageId, version), with one call per pair inside a single transaction; an
     * empty list makes no calls.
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
        mapDownloadDao.deleteMapPackage(packageId)
    }

    /**
     * Returns the localPath of every item in input order, flattened across packages and taken from
     * the arguments, not the database. For example, package A with 2 items and package B with null
     * items give 2 paths.
     */
    fun savePackagesAndReturnItemIds(packages: List<DownloadPackage>): List<String?> = mapDownloadDatabase.runInTransaction<List<String?>> {
        val destinationPaths = packages.flatMap { it.items ?: emptyList() }.map { it.localPath }
        packages.forEach { mapPackage ->
            mapDownloadDao.setPackageVersion(mapPackage.id, mapPackage.version)
        }
        destinationPaths
    }

    fun updatePackagePath(uid: Int, path: String) {
        mapDownloadDao.finalizeDownloadItem(uid, path)
    }

    fun observeCurrentDownloadSessionPackages(listOfPackageIdsVersionPair: List<Pair<String, Int>>): j_2<List<DownloadPackage>> = mapDownloadDao.getMapPackagesByVersionPairs(listOfPackageIdsVersionPair).X { mapPackages ->
        mapPackages.mapNotNull { it.toDownloadPackage() }
    }

    fun getDownloadItems(packageId: String, version: Int): List<DownloadItem> = mapDownloadDao.getMapPackageItems(packageId, version).map { it.toDownloadItem() }

    fun observeInProgressDownloads(): j_2<List<DownloadPackage>> = mapDownloadDao.getMapPackagesWithStatusFlowDistinct().X { packages ->
        packages.mapNotNull { it.toDownloadPackage() }
    }

    suspend fun getInProgressDownloadsSuspendable() = mapDownloadDao.getMapPackagesWithStatusSuspendable().mapNotNull { it.toDownloadPackage() }

    // Only packages that have items and whose items all exist locally
    fun observeInstalledMapPackages(): j_2<List<DownloadPackage>> = mapDownloadDao.getInstalledMapPackagesWithItemsFlow().X { packages ->
        packages.mapNotNull { it.toDownloadPackage() }.filter { it.items?.all { it.existsLocally() } == true }
    }

    /**
     * Unlike the observed and suspended variants, this applies no existsLocally() filter.
     */
    fun getInstalledMapPackages(): List<DownloadPackage> = mapDownloadDao.getInstalledMapPackagesWithItemsImmediate().mapNotNull { it.toDownloadPackage() }

    /**
     * Null items fail the == true check, while an empty item list passes because all() is true on
     * an empty list.
     */
    suspend fun getInstalledMapPackagesSuspended(): List<DownloadPackage> = mapDownloadDao.getInstalledMapPackagesWithItemsSuspended().mapNotNull { it.toDownloadPackage() }.filter { it.items?.all { it.existsLocally() } == true }

    /**
     * Returns null when the DAO returns null or conversion yields null.
     */
    suspend fun getMapPackageById(mapId: String): DownloadPackage? = mapDownloadDao.getMapPackageItemsSuspended(mapId)?.toDownloadPackage()
}
