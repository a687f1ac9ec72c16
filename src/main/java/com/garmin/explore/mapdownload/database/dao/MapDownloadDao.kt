package com.garmin.explore.mapdownload.database.dao

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import mapping.dbIntValue
import map.download.model.MapPackageEntity
import io.reactivex.Flowable
import java.util.Date

interface MapDownloadDao {
    fun insertMapPackage(mapPackageEntity: MapPackageEntity)

    fun setPackageVersion(packageId: String, version: Int?)

    /**
     * packageIds holds "id-version" strings as built in getMapPackagesByVersionPairs, and status
     * holds dbIntValue numbers.
     */
    fun getMapPackagesWithItemsByIdVersion(
        packageIds: List<String>,
        status: List<Int>
    ): Flowable<List<MapPackageEntity>>

    fun getMapPackagesWithStatusFlow(
        statuses: List<Int>
    ): Flowable<List<MapPackageEntity>>

    /**
     * The default lists every MapDownloadStatus value, so a call without arguments applies no
     * status filter.
     */
    suspend fun getMapPackagesWithItemWithStatusSuspendable(
        statuses: List<Int> = MapDownloadStatus.values().map { it.dbIntValue() }
    ): List<MapPackageEntity>

    fun getMapPackagesWithItemsWithStatusImmediate(
        statuses: List<Int> = MapDownloadStatus.values().map { it.dbIntValue() }
    ): List<MapPackageEntity>

    /**
     * The default is COMPLETED alone, so other installed statuses need an explicit argument.
     */
    fun getInstalledMapPackagesWithItems(
        status: MapDownloadStatus = MapDownloadStatus.COMPLETED
    ): Flowable<List<MapPackageEntity>>

    suspend fun getInstalledMapPackagesWithItemsSuspended(
        status: MapDownloadStatus = MapDownloadStatus.COMPLETED
    ): List<MapPackageEntity>

    fun getInstalledMapPackagesWithItemsImmediate(
        status: MapDownloadStatus = MapDownloadStatus.COMPLETED
    ): List<MapPackageEntity>

    fun getMapPackageItems(
        packageId: String,
        version: Int?
    ): List<MapPackageEntity>

    suspend fun getMapPackageItemsSuspended(
        packageId: String
    ): List<MapPackageEntity>

    suspend fun updateLastCheckedVersionForPackage(packageId: String, versionCode: Int)

    data class PackageIdVersion(val packageId: String, val version: Int)

    /**
     * Updates run one by one in list order. An empty list does nothing, and a thrown error skips
     * the remaining packages.
     */
    suspend fun updateLastCheckedVersionForPackagesSuspended(listOfPackagesAndVersions: List<PackageIdVersion>) {
        listOfPackagesAndVersions.forEach { packageVersion ->
            updateLastCheckedVersionForPackage(packageVersion.packageId, packageVersion.version)
        }
    }

    fun deleteMapPackageItems(mapPackageItemsEntity: List<MapPackageEntity>)
    fun deleteMapPackages(mapPackageEntity: List<MapPackageEntity>)

    fun deleteMapPackage(packageId: String)

    /**
     * The statuses are passed as dbIntValue numbers to match how the status column is stored.
     */
    suspend fun deleteIncompleteDownloadsSuspendable(
        statuses: List<Int> = MapDownloadStatus.incompleteStatuses.map { it.dbIntValue() }
    )

    fun deleteDownloads(packageId: String, version: Int)

    fun cancelMapPackage(
        packageId: String,
        version: Int,
        status: MapDownloadStatus = MapDownloadStatus.DELETED
    )

    /**
     * The date default is evaluated on every call that omits it, so each item gets its own finish
     * time.
     */
    fun finalizeDownloadItem(
        itemId: Int,
        filePath: String,
        newStatus: MapDownloadStatus = MapDownloadStatus.COMPLETED,
        date: Date = Date()
    )

    fun updateDownloadItem(
        itemId: Int,
        progress: Long,
        newStatus: MapDownloadStatus,
        finalStatus: MapDownloadStatus = MapDownloadStatus.COMPLETED
    )
}
