/*
 * Defines the autologin-token service and a factory that builds it over Retrofit. The factory gets
 * the base URL from the SsoApiToken provider, builds a Retrofit client with that URL and the
 * shared OkHttp call factory, and wraps it in SsoApiServiceImpl with a response converter. The
 * built service is kept in a holder together with the URL it was built for. Every entry point goes
 * through this cache.
 */
package com.garmin.explore.account.network.ssoapi

import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.create
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface SsoApiService {
    suspend fun getAutoLoginTokenForService(
        clientId: String,
        customerGuid: String,
        authToken: String,
        url: String,
    ): String

    class Factory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory,
        private val ssoApiBaseUrlProvider: SsoApiToken
    ) : StringConverter<SsoApiService> {
        /**
         * Holds a BaseUrlValue pairing the last base URL with the service built for it; it is
         * empty until the first build.
         */
        private val cache = ReferenceHolder()

        internal fun create(baseUrl: String): SsoApiService {
            val service: RetrofitSsoApiService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(Json {
                    // Extra keys in a response body are skipped instead of failing decoding.
                    ignoreUnknownKeys = true
                    // Null properties are left out when encoding, and missing nullable ones decode
                    // as null.
                    explicitNulls = false
                }.asConverterFactory("application/json".toMediaType()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callFactory(okhttpCallFactory)
                .build()
                .create()

            // Errors are parsed through the ErrorParser handed to the factory.
            val responseConverter = RetrofitResponseConverter(httpClientMoshi)

            return SsoApiServiceImpl(service, responseConverter)
        }

        // Reuses the cached service as long as the SSO base URL has not changed.
        fun createCached(): SsoApiService {
            val ssoBaseUrl = ssoApiBaseUrlProvider.ssoToken
            // A missing entry, or a null from resolve, falls through to building a new service,
            // which then replaces the cached pair.
            return (cache.reference.get() as BaseUrlValue?)?.resolve(ssoBaseUrl) as SsoApiService?
                ?: create(ssoBaseUrl).also {
                    cache.reference.lazySet(BaseUrlValue(ssoBaseUrl, it))
                }
        }

        /**
         * The baseUrl argument is ignored; the URL always comes from the provider.
         */
        override fun convert(baseUrl: String): SsoApiService {
            return createCached()
        }

        /**
         * Does the same lookup as createCached, but the provider read and any build run on
         * Dispatchers.Default instead of the caller's thread.
         */
        suspend fun createCachedSuspending(): SsoApiService =
            withContext(Dispatchers.Default) {
                val ssoBaseUrl = ssoApiBaseUrlProvider.ssoToken
                (cache.reference.get() as BaseUrlValue?)?.resolve(ssoBaseUrl) as SsoApiService? ?: create(ssoBaseUrl).also {
                    cache.reference.lazySet(BaseUrlValue(ssoBaseUrl, it))
                }
            }
    }
}
