/*
 * Implements the repository by delegating each call to the Retrofit service, with suspend and
 * Single variants paired one to one. Only the update queries do more than forward their arguments.
 */
package mapdownload

import com.garmin.explore.mapdownload.network.MapDownloadApiModel

class MapDownloadRepositoryImpl(private val retrofitMapDownloadService: MapDownloadRetrofitService) : MapDownloadRepository {

    override suspend fun fetchPackages(filter: List<MapDownloadApiModel.PackageTypeWithRevision>) =
        retrofitMapDownloadService.fetchPackages(filter)

    override fun fetchPackagesRx(filter: List<MapDownloadApiModel.PackageTypeWithRevision>) =
        retrofitMapDownloadService.fetchPackagesRx(filter)

    /**
     * The bounding box string is forwarded unchanged; no format check happens here.
     */
    override suspend fun fetchLimitedMapFiles(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        boundingBoxString: String,
        includeHunt: Boolean
    ) = retrofitMapDownloadService.fetchLimitedMapFiles(packageTypesWithRevision, boundingBoxString, includeHunt)

    override fun fetchLimitedMapFilesRx(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        boundingBoxString: String,
        includeHunt: Boolean
    ) = retrofitMapDownloadService.fetchLimitedMapFilesRx(packageTypesWithRevision, boundingBoxString, includeHunt)

    override suspend fun fetchMapTypes(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        includeHunt: Boolean
    ) = retrofitMapDownloadService.fetchMapTypes(packageTypesWithRevision, includeHunt)

    override fun fetchMapTypesRx(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        includeHunt: Boolean
    ) = retrofitMapDownloadService.fetchMapTypesRx(packageTypesWithRevision, includeHunt)

    /**
     * The two lists are packed into one request body; the model receives packages first and the
     * filter second, the reverse of this method's parameter order.
     */
    override suspend fun fetchUpdates(
        filter: List<MapDownloadApiModel.PackageTypeWithRevision>,
        packages: List<MapDownloadApiModel.MapPackageUniqueIdWithVersion>
    ) = retrofitMapDownloadService.fetchUpdates(MapDownloadApiModel.UpdatesRequestModel(packages, filter))

    /**
     * Builds the same body as fetchUpdates, so both variants send identical requests.
     */
    override fun fetchUpdatesRx(
        filter: List<MapDownloadApiModel.PackageTypeWithRevision>,
        packages: List<MapDownloadApiModel.MapPackageUniqueIdWithVersion>
    ) = retrofitMapDownloadService.fetchUpdatesRx(MapDownloadApiModel.UpdatesRequestModel(packages, filter))
}
