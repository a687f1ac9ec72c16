/*
 * Requests map types for the stored package types through the repository's Rx call, passing the
 * manager's hunt map data setting as read at each call.
 */
package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import mapdownload.MapDownloadRepository

class MapTypesFetcher(
    private val packageTypesWithRevision: List<PackageTypeWithRevision>,
    private val manager: ExploreMapDownloadManager
) {
    fun fetchMapTypes(exploreMapApiService: MapDownloadRepository) =
        exploreMapApiService.fetchMapTypesRx(
            packageTypesWithRevision,
            manager.mapSettingsRepository.isMapIncludeHuntMapData()
        )
}
