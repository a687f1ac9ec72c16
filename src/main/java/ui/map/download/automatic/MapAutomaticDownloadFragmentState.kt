/*
 * Snapshot the fragment renders: download rows, whether downloading, overall progress and current
 * error.
 */
package ui.map.download.automatic

import map.automatic.MapAutomaticDownloadError

data class MapAutomaticDownloadFragmentState(
    val items: List<MapDownloadItemInfo>,
    val isDownloading: Boolean,
    val overallProgress: Float,
    val error: MapAutomaticDownloadError
)
