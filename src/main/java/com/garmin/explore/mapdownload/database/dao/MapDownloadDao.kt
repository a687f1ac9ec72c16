/*
 * Declares the data access for map packages and their download items: inserts, deletes, status and
 * version updates, and queries that return each package with its items as a
 * MapDownloadFilterState. Queries come in three forms: RxJava Flowable streams, suspend functions
 * and blocking "Immediate" calls. Status filters are passed as int lists built with dbIntValue.
 * Only the batch version update has a body, and it loops over the single-package update.
 */
package com.garmin.explore.mapdownload.database.dao

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import mapping.dbIntValue
import map.download.model.MapDownloadEntity
import map.download.model.MapPackageEntity
import io.reactivex.Flowable
import java.util.Date

interface MapDownloadDao {
    fun insertMapPackage(mapPackageEntity: MapPackageEntity)

    fun deleteMapPackageVersion(packageId: String, version: Int?)

    /**
     * packageIds holds keys in "id-version" form, as built by getMapPackagesByVersionPairs, and
     * status holds the dbIntValue codes to match.
     */
    fun getMapPackagesWithItemsByIdVersion(
        packageIds: List<String>,
        status: List<Int>
    ): Flowable<List<MapDownloadFilterState>>

    fun getMapPackagesWithStatusFlow(
        statuses: List<Int>
    ): Flowable<List<MapDownloadFilterState>>

    /**
     * With no argument the list holds every MapDownloadStatus, DELETED included, so items in any
     * state are returned.
     */
    suspend fun getMapPackagesWithItemWithStatusSuspendable(
        statuses: List<Int> = MapDownloadStatus.values().map { it.dbIntValue() }
    ): List<MapDownloadFilterState>

    /**
     * Blocking counterpart of the suspend query above, with the same every-status default.
     */
    fun getMapPackagesWithItemsWithStatusImmediate(
        statuses: List<Int> = MapDownloadStatus.values().map { it.dbIntValue() }
    ): List<MapDownloadFilterState>

    /**
     * Takes a single enum status rather than an int list, and defaults to COMPLETED.
     */
    fun getInstalledMapPackagesWithItems(
        status: MapDownloadStatus = MapDownloadStatus.COMPLETED
    ): Flowable<List<MapDownloadFilterState>>

    suspend fun getInstalledMapPackagesWithItemsSuspended(
        status: MapDownloadStatus = MapDownloadStatus.COMPLETED
    ): List<MapDownloadFilterState>

    fun getInstalledMapPackagesWithItemsImmediate(
        status: MapDownloadStatus = MapDownloadStatus.COMPLETED
    ): List<MapDownloadFilterState>

    fun getMapPackageItems(
        packageId: String,
        version: Int?
    ): List<MapDownloadEntity>

    suspend fun getMapPackageItemsSuspended(
        packageId: String
    ): MapDownloadFilterState?

    suspend fun updateLastCheckedVersionForPackage(packageId: String, versionCode: Int)

    /**
     * Pairs one package id with a version code for the batch update below.
     */
    data class PackageIdVersion(val packageId: String, val version: Int)

    /**
     * Makes one updateLastCheckedVersionForPackage call per pair, in list order; an empty list
     * makes no calls.
     */
    suspend fun updateLastCheckedVersionForPackagesSuspended(listOfPackagesAndVersions: List<PackageIdVersion>) {
        listOfPackagesAndVersions.forEach { packageVersion ->
            updateLastCheckedVersionForPackage(packageVersion.packageId, packageVersion.version)
        }
    }

    fun insertMapPackages(items: List<MapPackageEntity>)
    fun insertMapDownloads(downloads: List<MapDownloadEntity>)

    fun deleteDuplicates(packageId: String)

    /**
     * The default selects every status except COMPLETED, taken from incompleteStatuses.
     */
    suspend fun deleteIncompleteDownloadsSuspendable(
        statuses: List<Int> = MapDownloadStatus.incompleteStatuses.map { it.dbIntValue() }
    )

    fun updateLastCheckedVersionForPackageImmediate(packageId: String, lastCheckedVersion: Int)

    /**
     * If no status is given, the package version is marked DELETED.
     */
    fun cancelMapPackage(
        packageId: String,
        version: Int,
        status: MapDownloadStatus = MapDownloadStatus.DELETED
    )

    /**
     * The defaults mark the item COMPLETED and stamp it with a Date created at the moment of each
     * call.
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
