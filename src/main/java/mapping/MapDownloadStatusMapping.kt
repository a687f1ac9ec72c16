package mapping

import com.garmin.explore.mapdownload.database.MapDownloadStatus

/**
 * The number stored in the status column; saved rows depend on these values staying the same.
 */
fun MapDownloadStatus.dbIntValue(): Int =
    when (this) {
        MapDownloadStatus.NONE -> 0
        MapDownloadStatus.QUEUED -> 1
        MapDownloadStatus.DOWNLOADING -> 2
        MapDownloadStatus.PAUSED -> 3
        MapDownloadStatus.DOWNLOADED -> 4
        MapDownloadStatus.COMPLETED -> 5
        MapDownloadStatus.FAILED -> 6
        MapDownloadStatus.DELETED -> 7
    }
