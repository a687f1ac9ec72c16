/*
 * Wraps one limited map files request: the stored package types and bounding box string go to the
 * repository's Rx fetch, with the manager's hunt map data setting read at each call.
 */
package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import mapdownload.MapDownloadRepository

class LimitedMapFilesFetcher(
    private val packageTypesWithRevision: List<PackageTypeWithRevision>,
    private val boundingBoxString: String,
    private val manager: ExploreMapDownloadManager
) {
    fun fetchLimitedMapFiles(exploreMapApiService: MapDownloadRepository) =
        exploreMapApiService.fetchLimitedMapFilesRx(
            packageTypesWithRevision,
            boundingBoxString,
            manager.mapSettingsRepository.isMapIncludeHuntMapData()
        )
}
