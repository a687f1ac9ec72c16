/*
 * Hands out V1TokenService instances per base URL. The factory builds a Retrofit client around the
 * injected call factory and creates a DeviceOAuthRetrofitService from it. That service is wrapped
 * in V1TokenServiceImpl, and convert reuses the most recent service through a single-slot holder.
 * No interceptor is added here, so requests carry only what the supplied call factory adds.
 */
package com.garmin.explore.account.network.oauth

import com.garmin.explore.account.network.V1TokenImpl
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.BaseUrlValue
import com.garmin.network.StringConverter

import okhttp3.Call

import retrofit2.Retrofit

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface V1TokenService {
    class V1TokenServiceFactory(
        private val httpClientMoshi: ErrorParser,
        private val okHttpCallFactory: Call.Factory
    ) : StringConverter<V1TokenService> {
        /**
         * Reuses the DeviceOAuthRetrofitService interface, but the wrapping implementation calls
         * only getV1Token on it.
         */
        fun createService(baseUrl: String): V1TokenService =
            V1TokenServiceImpl(
                responseConverter = RetrofitResponseConverter(httpClientMoshi),
                retrofitService = Retrofit.Builder()
                    .addConverterFactory(httpClientMoshi.adapter)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .callFactory(okHttpCallFactory)
                    .build()
                    .create(DeviceOAuthRetrofitService::class.java)
            )

        /**
         * Holds a single BaseUrlValue, so switching base URLs replaces the cached service each
         * time.
         */
        private val clientCache = ReferenceHolder()

        // Reuses the service built for the last base URL, otherwise builds and caches a new one.
        override fun convert(baseUrl: String): V1TokenService {
            // Falls back to building a service when nothing is cached or resolve gives nothing for
            // this URL.
            return (clientCache.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as V1TokenService? ?: createService(baseUrl).also {
                clientCache.reference.lazySet(BaseUrlValue(baseUrl, it))
            }
        }
    }

    /**
     * Returns null rather than an error, so callers cannot tell a failed call from an empty body.
     */
    suspend fun getV1Token(refreshCache: Boolean) : V1TokenImpl?
}
