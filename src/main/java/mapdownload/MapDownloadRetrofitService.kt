package mapdownload

import bk.a_2
import bk.o_2
import bk.t_2
import com.garmin.explore.mapdownload.network.MapDownloadApiModel
import sf.a0_2

/**
 * Each endpoint is declared twice, as a suspend function and an Rx variant on the same path. A
 * change to a path or parameter must be made to both.
 */
interface MapDownloadRetrofitService {
    @o_2("/api/4.0/world-reference-files")
    suspend fun fetchPackages(@a_2 filter: List<MapDownloadApiModel.PackageTypeWithRevision>): List<MapDownloadApiModel.Package>

    @o_2("/api/4.0/world-reference-files")
    fun fetchPackagesRx(@a_2 filter: List<MapDownloadApiModel.PackageTypeWithRevision>): a0_2<List<MapDownloadApiModel.Package>>

    /**
     * The bounding box is sent as one comma-separated string under bbox and is passed through
     * unchanged.
     */
    @o_2("/api/4.0/limited-map-files")
    suspend fun fetchLimitedMapFiles(
        @a_2 packageTypes: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @t_2("bbox") commaSepBoundingBoxString: String,
        @t_2("includeHunt") includeHunt: Boolean
    ): MapDownloadApiModel.LimitedMapFilesResponse

    @o_2("/api/4.0/limited-map-files")
    fun fetchLimitedMapFilesRx(
        @a_2 packageTypes: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @t_2("bbox") commaSepBoundingBoxString: String,
        @t_2("includeHunt") includeHunt: Boolean
    ): a0_2<MapDownloadApiModel.LimitedMapFilesResponse>

    /**
     * Takes a single model holding both the packages and the filter, unlike the other endpoints,
     * which take the filter list directly.
     */
    @o_2("/api/4.0/updates")
    suspend fun fetchUpdates(@a_2 model: MapDownloadApiModel.UpdatesRequestModel): List<MapDownloadApiModel.Package>

    @o_2("/api/4.0/updates")
    fun fetchUpdatesRx(@a_2 model: MapDownloadApiModel.UpdatesRequestModel): a0_2<List<MapDownloadApiModel.Package>>

    @o_2("/api/4.0/map-types")
    suspend fun fetchMapTypes(
        @a_2 packageType: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @t_2("includeHunt") includeHunt: Boolean
    ): List<MapDownloadApiModel.MapTypeNameModel>

    @o_2("/api/4.0/map-types")
    fun fetchMapTypesRx(
        @a_2 packageType: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @t_2("includeHunt") includeHunt: Boolean
    ): a0_2<List<MapDownloadApiModel.MapTypeNameModel>>
}
