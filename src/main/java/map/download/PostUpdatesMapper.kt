package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import mapdownload.MapDownloadRepository
import reactive.ChartDetailsAction

/**
 * Holds the filter and package list so that each call with a repository fetches updates for
 * exactly these.
 */
internal class PostUpdatesMapper(
    private val filter: List<PackageTypeWithRevision>,
    private val packages: List<MapPackageUniqueIdWithVersion>
) :
    (MapDownloadRepository) -> ChartDetailsAction {

    override fun invoke(exploreMapApiService: MapDownloadRepository): ChartDetailsAction =
        exploreMapApiService.fetchUpdatesRx(filter, packages)
}
