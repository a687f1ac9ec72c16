/*
 * Function object that keeps a type-revision filter and a package list. When it is invoked with a
 * repository, it requests updates for them through fetchUpdatesRx as a Single.
 */
package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import mapdownload.MapDownloadRepository
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import io.reactivex.Single

internal class PostUpdatesMapper(
    private val filter: List<PackageTypeWithRevision>,
    private val packages: List<MapPackageUniqueIdWithVersion>
) :
    (MapDownloadRepository) -> Single<List<Package>> {

    override fun invoke(exploreMapApiService: MapDownloadRepository): Single<List<Package>> =
        exploreMapApiService.fetchUpdatesRx(filter, packages)
}
