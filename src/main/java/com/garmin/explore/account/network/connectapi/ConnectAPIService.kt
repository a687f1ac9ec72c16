/*
 * Hands out ConnectAPIService instances for a base URL. The factory builds a Retrofit client from
 * the ErrorParser's converter, an RxJava2 call adapter and the injected call factory. It then
 * wraps the generated ConnectAPIRetrofitService in ConnectAPIServiceImpl, with a
 * RetrofitResponseConverter for the results. convert keeps the most recently built service in a
 * single-slot holder, and callers then ask that service for the consent country.
 */
package com.garmin.explore.account.network.connectapi

import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter

import okhttp3.Call

import retrofit2.Retrofit

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface ConnectAPIService {

    class ConnectAPIServiceFactory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory,
    ) : StringConverter<ConnectAPIService> {

        /**
         * Holds one BaseUrlValue at a time, so alternating between two base URLs rebuilds the
         * service on every switch.
         */
        private val clientCache = ReferenceHolder()

        val callFactory: Call.Factory
            get() = okhttpCallFactory

        /**
         * Always builds a new Retrofit instance with no caching, so use convert when reuse is
         * wanted.
         */
        fun createService(baseUrl: String): ConnectAPIService {
            return ConnectAPIServiceImpl(
                retrofitService = Retrofit.Builder()
                    .addConverterFactory(httpClientMoshi.adapter)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .callFactory(okhttpCallFactory)
                    .build()
                    .create(ConnectAPIRetrofitService::class.java),
                responseConverter = RetrofitResponseConverter(httpClientMoshi)
            )
        }

        // Reuses the service built for the last base URL, otherwise builds and caches a new one.
        override fun convert(baseUrl: String): ConnectAPIService {
            // When the holder is empty, or resolve gives nothing for this URL, the elvis branch
            // builds a fresh service.
            return (clientCache.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as ConnectAPIService? ?: createService(baseUrl).also {
                // Replaces any earlier entry, dropping the service built for the previous URL.
                clientCache.reference.lazySet(BaseUrlValue(baseUrl, it))
            }
        }
    }

    suspend fun getConsentCountry() : String?
}
