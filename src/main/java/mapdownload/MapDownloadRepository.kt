/*
 * Defines the map-download data access contract and a factory that turns a base URL into a working
 * repository. Each query exists twice, as a suspend function and as an RxJava Single, so callers
 * on coroutines or Rx share one backend. The Factory builds a Retrofit service over the given
 * converter and call factory, wraps it in MapDownloadRepositoryImpl, and keeps the result in a
 * single-entry cache so repeated convert calls for the same URL can reuse it.
 */
package mapdownload

import com.garmin.explore.mapdownload.network.MapDownloadApiModel
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.StringConverter
import okhttp3.Call
import retrofit2.Retrofit
import io.reactivex.Single
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface MapDownloadRepository {

    suspend fun fetchPackages(filter: List<MapDownloadApiModel.PackageTypeWithRevision>): List<MapDownloadApiModel.Package>

    fun fetchPackagesRx(filter: List<MapDownloadApiModel.PackageTypeWithRevision>): Single<List<MapDownloadApiModel.Package>>

    suspend fun fetchLimitedMapFiles(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        boundingBoxString: String,
        includeHunt: Boolean
    ): MapDownloadApiModel.LimitedMapFilesResponse

    fun fetchLimitedMapFilesRx(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        boundingBoxString: String,
        includeHunt: Boolean
    ): Single<MapDownloadApiModel.LimitedMapFilesResponse>

    suspend fun fetchMapTypes(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        includeHunt: Boolean
    ): List<MapDownloadApiModel.MapTypeNameModel>

    fun fetchMapTypesRx(
        packageTypesWithRevision: List<MapDownloadApiModel.PackageTypeWithRevision>,
        includeHunt: Boolean
    ): Single<List<MapDownloadApiModel.MapTypeNameModel>>

    suspend fun fetchUpdates(
        filter: List<MapDownloadApiModel.PackageTypeWithRevision>,
        packages: List<MapDownloadApiModel.MapPackageUniqueIdWithVersion>
    ): List<MapDownloadApiModel.Package>

    fun fetchUpdatesRx(
        filter: List<MapDownloadApiModel.PackageTypeWithRevision>,
        packages: List<MapDownloadApiModel.MapPackageUniqueIdWithVersion>
    ): Single<List<MapDownloadApiModel.Package>>

    /**
     * Both constructor arguments are shared by every service this factory creates, so one call
     * factory serves all base URLs.
     */
    class Factory(
        httpClientMoshi: ErrorParser,
        okhttpCallFactory: Call.Factory
    ) : StringConverter<MapDownloadRepository?> {
        private val serviceCache: ReferenceHolder =
            ReferenceHolder()
        private val httpClientMoshi: ErrorParser
        private val callFactory: Call.Factory

        init {
            this.httpClientMoshi = httpClientMoshi
            this.callFactory = okhttpCallFactory
        }

        // Builds a fresh Retrofit and service on each call. The RxJava2 call adapter is what lets
        // the Single-returning methods work, and the converter comes from the error parser's
        // adapter.
        fun createService(baseUrl: String): MapDownloadRepository {
            val retrofit: Retrofit = Retrofit.Builder()
                .addConverterFactory(httpClientMoshi.adapter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(callFactory)
                .build()
            val service: MapDownloadRetrofitService = retrofit.create(MapDownloadRetrofitService::class.java)
            return MapDownloadRepositoryImpl(service)
        }

        override fun convert(baseUrl: String): MapDownloadRepository? {
            // The holder stores one BaseUrlValue; a hit needs resolve to yield a repository for
            // this URL, otherwise a new one is built below.
            var baseUrlValue: BaseUrlValue? = serviceCache.reference.get() as BaseUrlValue?
            if (baseUrlValue != null) {
                val repository = baseUrlValue.resolve(baseUrl) as MapDownloadRepository?
                if (repository != null)
                    return repository
            }
            val repository: MapDownloadRepository = createService(baseUrl)
            baseUrlValue = BaseUrlValue(baseUrl, repository)
            // This replaces the single entry, so alternating between two base URLs rebuilds the
            // service on each switch; two threads that miss at once may each build one, and the
            // last write is kept.
            serviceCache.reference.lazySet(baseUrlValue)
            return repository
        }
    }
}
