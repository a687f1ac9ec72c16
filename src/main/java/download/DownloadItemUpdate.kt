package download

import com.garmin.explore.mapdownload.database.MapDownloadStatus

/**
 * Used for incremental update of downloaded map items
 */
data class DownloadItemUpdate(
    val id: Int,
    val downloaded: Long,
    val status: MapDownloadStatus
)
