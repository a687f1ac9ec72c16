/*
 * Exposes account calls as an interface and builds a Retrofit-backed implementation for a base
 * URL. The provider caches one base-URL/service pair and returns what that pair resolves for the
 * requested URL, building and storing a new service when nothing is cached or it resolves to null.
 * Each build shares one call factory and the error parser's converter adapter.
 */
package com.garmin.account.network

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import okhttp3.Call
import retrofit2.Retrofit
import java.util.UUID

interface GarminAccountService {

    /**
     * Requests access token information given a supplied one.
     */
    suspend fun getAccessTokenInfo(accessToken: String): HttpClientResponse<AccessTokenInfo>

    /**
     * Requests information about the customer.
     */
    suspend fun getCustomerInfo(customerId: UUID, clientId: String): CustomerInfo

    class GarminAccountServiceProvider(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory
    ) : StringConverter<GarminAccountService> {

        /**
         * Holds a single entry; lazySet overwrites it, so only the latest built service is kept.
         */
        private val serviceCache: ReferenceHolder = ReferenceHolder()

        /**
         * Get or create a new account service based on baseurl provided.
         */
        override fun convert(baseUrl: String): GarminAccountService =
            with(serviceCache.reference) {
                (get() as BaseUrlValue?)?.resolve(baseUrl) as GarminAccountService? ?: createService(baseUrl).also { lazySet(BaseUrlValue(baseUrl, it)) }
            }

        /**
         * Called directly, this builds a new service every time and leaves the cache untouched.
         */
        fun createService(baseUrl: String): GarminAccountService =
            Retrofit.Builder()
                .addConverterFactory(httpClientMoshi.adapter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(okhttpCallFactory)
                .build()
                .create(GarminAccountApi::class.java)
                .let { GarminAccountServiceImpl(it, RetrofitResponseConverter(httpClientMoshi)) }
    }
}
