package map.automatic

/**
 * Represents the state of the automatic download manager at a given point in time.
 */
internal data class AutomaticDownloadManagerState(
    /**
     * Returns a read-only set of all the maps that are available for download.
     */
    val availableMaps: Set<MapPackage> = emptySet(),
    /**
     * Returns a read-only set of all the maps that are queued up for download.
     */
    val queuedPackages: Set<MapPackage> = emptySet(),
    /**
     * Returns a read-only set of all the maps that are cancelled by the user.
     */
    val cancelledMaps: Set<MapPackage> = emptySet(),
    /**
     * Returns a read-only set of all the installed maps.
     */
    val installedMapPackages: Set<MapPackage> = emptySet(),
    /**
     * Returns the error reason when downloading a map.
     */
    val error: MapAutomaticDownloadError = MapAutomaticDownloadError.None
)
