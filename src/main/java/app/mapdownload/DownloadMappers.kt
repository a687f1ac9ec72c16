/*
 * Converts map download data between the download engine's records, stored entities and the app's
 * download models. Single items go to and from MapDownloadEntity rows, and the engine's Status is
 * folded into MapDownloadStatus for progress updates. A filter state's package plus its rows of
 * the matching version become a DownloadPackage, whose installed status fromPackageRecord derives.
 */
package app.mapdownload

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.explore.mapdownload.database.dao.MapDownloadFilterState
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import download.DownloadItemUpdate
import map.download.model.MapDownloadEntity
import map.download.model.MapPackageEntity
import map.MapType
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus

/**
 * id is left null, so the entity carries no key taken from the item; every other field is copied
 * one to one, with remoteID going to remoteId.
 */
fun DownloadItem.toPackageRecordItem() =
    MapDownloadEntity(
        id = null,
        downloadId = downloadId,
        name = name,
        url = itemUrl,
        packageId = packageId,
        packageVersion = packageVersion,
        size = size,
        downloaded = downloaded,
        status = status,
        localPath = localPath,
        md5 = md5,
        dateStarted = dateStarted,
        dateFinished = dateFinished,
        remoteId = remoteID
    )

/**
 * A null url or localPath becomes an empty string, and the row's own id is dropped because
 * DownloadItem has no field for it.
 */
fun MapDownloadEntity.toDownloadItem() =
    DownloadItem(
        name = name,
        itemUrl = url ?: "",
        packageId = packageId,
        packageVersion = packageVersion,
        downloadId = downloadId,
        remoteID = remoteId,
        size = size,
        downloaded = downloaded,
        md5 = md5,
        status = status,
        localPath = localPath ?: "",
        dateStarted = dateStarted,
        dateFinished = dateFinished
    )

/**
 * Several engine states share one target: CANCELLED and FAILED both give FAILED, REMOVED and
 * DELETED both give DELETED, ADDED and QUEUED both give QUEUED, and COMPLETED gives DOWNLOADED.
 */
fun Status.toMapDownloadStatus() = when(this) {
    Status.DOWNLOADING -> MapDownloadStatus.DOWNLOADING
    Status.NONE -> MapDownloadStatus.NONE
    Status.QUEUED -> MapDownloadStatus.QUEUED
    Status.COMPLETED -> MapDownloadStatus.DOWNLOADED
    Status.PAUSED -> MapDownloadStatus.PAUSED
    Status.CANCELLED -> MapDownloadStatus.FAILED
    Status.FAILED -> MapDownloadStatus.FAILED
    Status.REMOVED -> MapDownloadStatus.DELETED
    Status.DELETED -> MapDownloadStatus.DELETED
    Status.ADDED -> MapDownloadStatus.QUEUED
}

/**
 * Builds a progress update from an engine download, carrying its id and bytes downloaded with the
 * status translated by toMapDownloadStatus.
 */
fun Download.toDownloadEntry() = DownloadItemUpdate(
    id = id,
    downloaded = downloaded,
    status = status.toMapDownloadStatus()
)

/**
 * Returns null when no filter is set. Otherwise only rows whose packageVersion equals the filter's
 * version are kept, so with the filter at version 3 any rows left from version 2 are dropped
 * before the status is derived.
 */
fun MapDownloadFilterState.toDownloadPackage(): DownloadPackage? {
    return filter?.let {
        val items = packages.filter { pkg ->
            pkg.packageVersion == it.version
        }.map { pkg ->
            pkg.toDownloadItem()
        }
        it.fromPackageRecord(items)
    }
}

/**
 * lastCheckedVersion is set equal to version, so fromPackageRecord never reports UPDATE_AVAILABLE
 * for this record.
 */
fun DownloadPackage.toPackageRecord() =
    MapPackageEntity(
        packageId = id,
        version = version,
        name = name,
        type = type.name,
        lastCheckedVersion = version
    )

fun MapPackageEntity.fromPackageRecord(items: List<DownloadItem>?): DownloadPackage {
    // Order matters. A null lastCheckedVersion gives UNKNOWN. A newer available version wins over
    // install state: version 2 with lastCheckedVersion 3 is UPDATE_AVAILABLE even if every item is
    // done. Only a non-empty list whose items are all COMPLETED counts as installed.
    val status = if (lastCheckedVersion == null)
        InstalledStatus.UNKNOWN
    else if (version < (lastCheckedVersion ?: 0))
        InstalledStatus.UPDATE_AVAILABLE
    else if (items != null && items.isNotEmpty()
        && items.all { it.status == MapDownloadStatus.COMPLETED })
        InstalledStatus.ALREADY_INSTALLED
    else
        InstalledStatus.NOT_INSTALLED
    // type is stored as a name string and turned back into a MapType through MapType.fromName.
    return DownloadPackage(
        id = packageId,
        version = version,
        type = MapType.fromName(type),
        name = name,
        installedStatus = status,
        items = items
    )
}
