/*
 * Gives suspend calls for four V1 sync reads keyed by an IMEI, and a factory that turns a base URL
 * into a client. createService sets up Retrofit with the Moshi-based converter from the error
 * parser, an RxJava2 call adapter and the shared OkHttp call factory. It then wraps the SyncV1Api
 * proxy in RocksteadyV1ServiceImpl.
 */
package com.garmin.explore.sync

import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import okhttp3.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface RocksteadyV1Service {

    suspend fun getV1Changes(imei: String): HttpClientResponse<ServiceMap>

    suspend fun getSocialAddresses(imei: String): HttpClientResponse<SocialAddresses>

    suspend fun getQuickTexts(imei: String): HttpClientResponse<QuickTextMessageResponse>

    suspend fun getPresets(imei: String): HttpClientResponse<PresetMessageResponse>

    class RocksteadyV1ServiceFactory
        (private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory
    ) : StringConverter<RocksteadyV1Service> {

        // Holds a single base URL and service pair, so switching back and forth between two URLs
        // builds a new service on each switch.
        private val serviceCache = ReferenceHolder()

        fun createService(baseUrl: String): RocksteadyV1Service = Retrofit.Builder()
            .addConverterFactory(httpClientMoshi.adapter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(okhttpCallFactory)
            .build()
            .create(SyncV1Api::class.java)
            .let { RocksteadyV1ServiceImpl(it, RetrofitResponseConverter(httpClientMoshi)) }

        // Reuses the last built service while the base URL matches, otherwise builds and caches a new one
        override fun convert(baseUrl: String): RocksteadyV1Service {
            return (serviceCache.reference.get() as BaseUrlValue?)
                ?.resolve(baseUrl) as RocksteadyV1Service?
                ?: createService(baseUrl).apply {
                    // Two callers that both miss the cache may each build a service; whichever
                    // stores last replaces the other.
                    serviceCache.reference.lazySet(BaseUrlValue(baseUrl, this))
                }
        }

    }
}
