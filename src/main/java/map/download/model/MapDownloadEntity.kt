/*
 * Holds one map download's record: package id and version, progress as downloaded against size,
 * status, local path, md5 checksum, and start and finish dates.
 */
package map.download.model

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import java.util.Date

data class MapDownloadEntity (
    val id: Long?,
    val downloadId: Int,
    val name: String,
    val url: String?,
    val packageId: String,
    val packageVersion: Int,
    val size: Long,
    val downloaded: Long,
    val status: MapDownloadStatus,
    val localPath: String?,
    val md5: String?,
    val dateStarted: Date?,
    val dateFinished: Date?,
    val remoteId: String?
)
