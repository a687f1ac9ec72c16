/*
 * Declares the region lookup calls (sync info and consent info) and a factory that builds a
 * Retrofit-backed implementation for a base URL. The factory builds a Retrofit client over the
 * given call factory, creates a SyncInfoService proxy and wraps it in ExploreRegionServiceImpl
 * together with a RetrofitResponseConverter. It keeps one built service, paired with its URL, in a
 * single shared slot. Both forAccountType and convert read and fill that slot.
 */
package com.garmin.explore.region.network

import com.garmin.account.getAccountApiUrl
import com.garmin.account.ExploreAccountType
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import okhttp3.Call
import io.reactivex.Single
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.UUID

interface ExploreRegionService {
    fun getSyncInfo(guid: UUID): Single<SyncInfo>

    fun getSyncInfoMaybe(guid: UUID): Observable<SyncInfo>

    fun getConsentInfo(clientId: String, guid: UUID): Single<ConsentInfo>

    /**
     * Suspending variant of getSyncInfo that returns the wrapped response instead of a Single.
     */
    suspend fun fetchSyncInfo(guid: UUID): HttpClientResponse<SyncInfo>

    /**
     * An alias for [getSyncInfo] whose result is the whole response: status, body and headers.
     */
    fun getSyncInfoResponse(guid: UUID): Single<HttpClientResponse<SyncInfo>>

    /**
     * httpClientMoshi supplies the Retrofit converter factory and is also handed to the response
     * converter, so decoding and error parsing share one configuration.
     */
    class RegionServiceFactory(private val httpClientMoshi: ErrorParser, private val okhttpCallFactory: Call.Factory) :
        StringConverter<ExploreRegionService> {
        private val cache = ReferenceHolder()

        // Retrofit requires a base URL before build, and a URL whose path does not end in a slash
        // is rejected with an exception.
        private fun createService(baseUrl: String): ExploreRegionService {
            val retrofit = Retrofit.Builder()
                .addConverterFactory(httpClientMoshi.adapter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(okhttpCallFactory)
                .build()
            // The proxy's endpoints come from SyncInfoService's annotations.
            val service = retrofit.create(SyncInfoService::class.java)

            return ExploreRegionServiceImpl(service, RetrofitResponseConverter(httpClientMoshi))
        }

        // Routes through convert so that account-type lookups share the same cached service.
        fun forAccountType(exploreAccountType: ExploreAccountType): ExploreRegionService {
            val accountApiUrl = exploreAccountType.getAccountApiUrl()
            return convert(accountApiUrl)
        }

        override fun convert(baseUrl: String): ExploreRegionService {
            // The slot holds one entry. A service is reused only when the held BaseUrlValue
            // resolves one for this URL. Otherwise a new service is built and replaces whatever
            // was held, so alternating between two URLs builds a new service each time.
            return ((cache.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as ExploreRegionService? ?: createService(baseUrl).also {
                cache.reference.lazySet(BaseUrlValue(baseUrl, it))
            }) as ExploreRegionService
        }
    }
}
