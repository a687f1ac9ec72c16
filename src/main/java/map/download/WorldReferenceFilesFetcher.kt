/*
 * Fetches packages for the stored package type filter through the repository's Rx call; the
 * repository is passed in at fetch time.
 */
package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import mapdownload.MapDownloadRepository

class WorldReferenceFilesFetcher(
    private val filter: List<PackageTypeWithRevision>
) {
    fun fetchWorldReferenceFiles(exploreMapApiService: MapDownloadRepository) =
        exploreMapApiService.fetchPackagesRx(filter)
}
