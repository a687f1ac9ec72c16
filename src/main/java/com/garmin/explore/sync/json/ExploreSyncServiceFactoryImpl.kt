/*
 * Builds sync services that talk to a web sync endpoint in JSON or protobuf, and keeps the last
 * one built for reuse. createComponent checks the single cached entry, keyed by base URL and
 * format, and otherwise calls createServiceForFormat, which hands off to a JSON creator or builds
 * a Retrofit protobuf service. Every protobuf service from one factory shares one gzip-enabled
 * OkHttp client, built on the first request, and one response converter.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.ExploreSyncServiceImplProtobuf
import com.garmin.explore.sync.ProtobufConverterFactories
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.SyncV2Api
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.network.BaseUrlKeyedValue
import com.garmin.network.ErrorParser
import com.garmin.network.GzipRequestInterceptor
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.SecondaryReferenceHolder
import com.garmin.sync.SyncLineType
import app.sync.mapping2.ChangeSyncMapper
import app.sync.mapping2.CollectionListPartMapper
import app.sync.mapping2.CollectionPartMapper
import app.sync.mapping2.ContactSyncMapper
import app.sync.mapping2.LineSyncMapper
import app.sync.mapping2.WaypointBundleMapper
import app.sync.mapping2.WebChangesMapper
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import dagger.Lazy as HttpClientProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The cache holds one entry, so alternating between two base URLs or formats rebuilds a service on
 * each switch.
 */
class ExploreSyncServiceFactoryImpl(
    private val httpClientMoshi: ErrorParser,
    private val uncompressedOkHttpClient: HttpClientProvider<OkHttpClient>,
    private val defaultPointName: String
) : ExploreSyncService.SyncComponentFactory {
    // Holds the most recently created service together with its base URL and format
    private val serviceCache = SecondaryReferenceHolder()

    /**
     * Built once per factory and passed to each protobuf service it creates.
     */
    private val responseConverter = RetrofitResponseConverter(httpClientMoshi)
    /**
     * SYNCHRONIZED builds the client only once, even when first used concurrently. The gzip
     * interceptor is added to a copy of the uncompressed client, and only the protobuf service
     * uses it.
     */
    private val okHttpClientLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (uncompressedOkHttpClient.get() as OkHttpClient)
            .newBuilder()
            .addInterceptor(GzipRequestInterceptor())
            .build()
    }

    // Defers building the OkHttp client until the first call is made
    private class LazyCallFactory(private val okHttpClientLazy: Lazy<*>) : Call.Factory {
        /**
         * Retrofit calls this for every request, so the gzip client is built on the first request,
         * not when the service is created.
         */
        override fun newCall(request: Request): Call {
            return (okHttpClientLazy.value as OkHttpClient)
                .newCall(request)
        }
    }

    override fun createComponent(
        baseUrl: String,
        webSyncSerialozationFormat: WebSyncSerializationFormat
    ): ExploreSyncService {
        // A null value here means no service has been built yet.
        val cached = serviceCache.reference.get() as BaseUrlKeyedValue?
        val existing = cached?.lookup(baseUrl, webSyncSerialozationFormat) as ExploreSyncService?

        return if (cached != null && existing != null) {
            // Reuses the service only when lookup returns one for this base URL and format.
            existing
        } else {
            // Two threads that miss the cache at the same time may each build a service, and the
            // later write replaces the earlier one.
            createServiceForFormat(baseUrl, webSyncSerialozationFormat).also {
                // lazySet may make the new entry visible to other threads later than a plain set
                // would, which at worst costs an extra build.
                serviceCache.reference.lazySet(
                    BaseUrlKeyedValue(baseUrl, webSyncSerialozationFormat, it)
                )
            }
        }
    }

    /**
     * The when covers both formats with no else branch, so a new format value stops this from
     * compiling until it is handled here.
     */
    fun createServiceForFormat(
        baseUrl: String,
        webSyncSerializationFormat: WebSyncSerializationFormat
    ): ExploreSyncService =
        when (webSyncSerializationFormat) {
            WebSyncSerializationFormat.Json -> createJsonService(baseUrl)
            WebSyncSerializationFormat.Protobuf -> createProtobufService(baseUrl)
        }

    /**
     * The JSON service gets the uncompressed client without the gzip interceptor.
     */
    private fun createJsonService(baseUrl: String) =
        ExploreSyncServiceJsonCreator(
            httpClientMoshi,
            uncompressedOkHttpClient,
            defaultPointName
        ).createSyncService(baseUrl)

    private fun createProtobufService(baseUrl: String): ExploreSyncService {
        // Retrofit's baseUrl rejects a URL whose path does not end in a slash, so a bad base URL
        // fails here.
        val retrofit =
            Retrofit.Builder()
                .addConverterFactory(ProtobufConverterFactories.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(LazyCallFactory(okHttpClientLazy))
                .build()
        // Arguments are positional, so their order must match the constructor. The four
        // LineSyncMappers differ only in line type and share defaultPointName.
        return ExploreSyncServiceImplProtobuf(
            retrofit.create(SyncV2Api::class.java),
            responseConverter,
            ChangeSyncMapper(),
            WaypointBundleMapper(),
            WebChangesMapper(),
            LineSyncMapper(SyncLineType.ROUTE, defaultPointName),
            LineSyncMapper(SyncLineType.TRACK, defaultPointName),
            LineSyncMapper(SyncLineType.ACTIVITY, defaultPointName),
            LineSyncMapper(SyncLineType.COURSE, defaultPointName),
            CollectionListPartMapper(),
            CollectionPartMapper(),
            ContactSyncMapper(),
        )
    }
}
