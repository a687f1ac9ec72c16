package com.garmin.explore.mapdownload.database

fun MapDownloadStatus.isInInstalledSet(): Boolean = this in MapDownloadStatus.installedStatuses

fun MapDownloadStatus.isInDownloadSet(): Boolean = this in MapDownloadStatus.downloadStatuses

fun MapDownloadStatus.isPaused(): Boolean = this == MapDownloadStatus.PAUSED

/**
 * Only DOWNLOADED and COMPLETED return true; PAUSED and every other status return false.
 */
fun MapDownloadStatus.isDownloadedOrCompleted(): Boolean =
    this == MapDownloadStatus.DOWNLOADED || this == MapDownloadStatus.COMPLETED

/**
 * The state of one downloaded map file, as stored in the download table.
 */
enum class MapDownloadStatus {
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    COMPLETED,
    FAILED,
    DELETED;

    companion object {
        /** Items that belong to an install under way or done, and so take storage. */
        val installedStatuses = listOf(QUEUED, DOWNLOADING, PAUSED, DOWNLOADED, COMPLETED)

        /** Items whose file is on the phone. */
        val downloadStatuses = listOf(DOWNLOADED, COMPLETED)

        /** Items still in the table, whatever their state. */
        val versionLookupStatuses = values().filter { it != DELETED }

        /** Items that never reached COMPLETED. */
        val incompleteStatuses = values().filter { it != COMPLETED }
    }
}
