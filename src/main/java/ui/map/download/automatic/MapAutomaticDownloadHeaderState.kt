package ui.map.download.automatic

import map.automatic.MapAutomaticDownloadError

/**
 * State of the automatic download header.
 */
data class MapAutomaticDownloadHeaderState(
    val isDownloading: Boolean,
    val overallProgress: Float,
    val error: MapAutomaticDownloadError,
    val numOfAvailableMaps: Int
)
