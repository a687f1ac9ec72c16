package map.automatic

import map.models.DownloadPackage

/**
 * Represents the state of the automatic download manager at a given point in time.
 */
data class AutomaticDownloadManagerState(
    /**
     * Returns a read-only set of all the maps that are available for download.
     */
    val availableMaps: Set<DownloadPackage> = emptySet(),
    /**
     * Returns a read-only set of the ids of all the maps that are queued up for download.
     */
    val queuedPackages: Set<String> = emptySet(),
    /**
     * Returns a read-only set of the ids of all the maps that are cancelled by the user.
     */
    val cancelledMaps: Set<String> = emptySet(),
    /**
     * Returns a read-only set of all the installed maps.
     */
    val installedMapPackages: Set<DownloadPackage> = emptySet(),
    /**
     * Returns the error reason when downloading a map.
     */
    val error: MapAutomaticDownloadError = MapAutomaticDownloadError.None
)
