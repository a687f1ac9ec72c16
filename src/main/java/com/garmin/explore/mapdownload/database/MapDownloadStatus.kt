package com.garmin.explore.mapdownload.database

fun MapDownloadStatus.isInInstalledSet(): Boolean = this in MapDownloadStatus.installedStatuses

fun MapDownloadStatus.isInDownloadSet(): Boolean = this in MapDownloadStatus.downloadStatuses

fun MapDownloadStatus.isPaused(): Boolean = this == MapDownloadStatus.PAUSED

/**
 * Only DOWNLOADED and COMPLETED return true; PAUSED and every other status return false.
 */
fun MapDownloadStatus.isDownloadedOrCompleted(): Boolean =
    this == MapDownloadStatus.DOWNLOADED || this == MapDownloadStatus.COMPLETED
