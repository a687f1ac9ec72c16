package com.garmin.explore.sync.json

import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.json.serializationconverter.JsonChangesConverter
import com.garmin.explore.sync.json.serializationconverter.JsonCollectionConverter
import com.garmin.explore.sync.json.serializationconverter.JsonLineConverter
import com.garmin.explore.sync.json.serializationconverter.JsonWaypointConverter
import com.garmin.network.ErrorParser
import com.garmin.network.GzipRequestInterceptor
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.CollectionListMapper
import app.sync.mapping.ContactsMapper
import app.sync.mapping.DigestMapper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Object that initializes and returns a properly setup [ExploreSyncService] implementation.
 *
 * @param httpClientMoshi instance of an HTTP client moshi object
 * @param uncompressedOkHttpClient provider of the OkHttp client
 * @param defaultPointName name to use when a point is created without a name
 */
class ExploreSyncServiceJsonCreator(
    val httpClientMoshi: ErrorParser,
    private val uncompressedOkHttpClient: dagger.Lazy<OkHttpClient>,
    val defaultPointName: String
) {

    /**
     * One converter is shared by every service this creator builds.
     */
    private val responseConverter = RetrofitResponseConverter(httpClientMoshi)
    /**
     * The client is built at most once per creator and reused by every service created afterwards.
     * newBuilder leaves the provided client unchanged.
     */
    private val _okHttpClient = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        uncompressedOkHttpClient.get().newBuilder()
            .addInterceptor(GzipRequestInterceptor())
            .build()
    }

    /**
     * Initializes and returns a [ExploreSyncService] implementation.
     * @param baseUrl sync service api url
     */
    fun createSyncService(baseUrl: String): ExploreSyncService {

        // Retrofit rejects a baseUrl whose path does not end in '/', so createSyncService throws
        // for such a value.
        val retrofit = Retrofit.Builder()
            .addConverterFactory(httpClientMoshi.adapter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(LazyCallFactory(_okHttpClient))
            .build()

        // SyncApi must be an interface because Retrofit builds a proxy for it.
        val retrofitService = retrofit.create(SyncApi::class.java)

        // Each service gets fresh mappers and converters but shares responseConverter and the lazy
        // client. Unnamed points take defaultPointName.
        return ExploreSyncServiceImplJson(
            retrofitService,
            responseConverter,
            DigestMapper(),
            JsonLineConverter(defaultPointName),
            JsonWaypointConverter(),
            JsonCollectionConverter(),
            CollectionListMapper(),
            JsonChangesConverter(),
            ContactsMapper()
        )
    }
}
