/*
 * Declares the HTTP endpoints as Retrofit methods. Four POST paths each appear twice, once as a
 * suspend function and once returning a Single, so both forms hit the same URL with the same body
 * and query. Body arguments are serialized by the converter the factory installs.
 */
package mapdownload

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import com.garmin.explore.mapdownload.network.MapDownloadApiModel
import io.reactivex.Single

interface MapDownloadRetrofitService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment in the base URL; the same holds for every endpoint here.
     */
    @POST("/api/4.0/world-reference-files")
    suspend fun fetchPackages(@Body filter: List<MapDownloadApiModel.PackageTypeWithRevision>): List<MapDownloadApiModel.Package>

    @POST("/api/4.0/world-reference-files")
    fun fetchPackagesRx(@Body filter: List<MapDownloadApiModel.PackageTypeWithRevision>): Single<List<MapDownloadApiModel.Package>>

    /**
     * The bounding box goes in the bbox query parameter as given, while the package types travel
     * in the body.
     */
    @POST("/api/4.0/limited-map-files")
    suspend fun fetchLimitedMapFiles(
        @Body packageTypes: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @Query("bbox") commaSepBoundingBoxString: String,
        @Query("includeHunt") includeHunt: Boolean
    ): MapDownloadApiModel.LimitedMapFilesResponse

    @POST("/api/4.0/limited-map-files")
    fun fetchLimitedMapFilesRx(
        @Body packageTypes: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @Query("bbox") commaSepBoundingBoxString: String,
        @Query("includeHunt") includeHunt: Boolean
    ): Single<MapDownloadApiModel.LimitedMapFilesResponse>

    @POST("/api/4.0/updates")
    suspend fun fetchUpdates(@Body model: MapDownloadApiModel.UpdatesRequestModel): List<MapDownloadApiModel.Package>

    @POST("/api/4.0/updates")
    fun fetchUpdatesRx(@Body model: MapDownloadApiModel.UpdatesRequestModel): Single<List<MapDownloadApiModel.Package>>

    @POST("/api/4.0/map-types")
    suspend fun fetchMapTypes(
        @Body packageType: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @Query("includeHunt") includeHunt: Boolean
    ): List<MapDownloadApiModel.MapTypeNameModel>

    @POST("/api/4.0/map-types")
    fun fetchMapTypesRx(
        @Body packageType: List<MapDownloadApiModel.PackageTypeWithRevision>,
        @Query("includeHunt") includeHunt: Boolean
    ): Single<List<MapDownloadApiModel.MapTypeNameModel>>
}
