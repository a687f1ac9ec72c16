package com.garmin.explore.account.network.subscriptionapi

import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/**
 * The subscription API: the subscription packages of a device.
 */
interface SubscriptionApiService {

    /**
     * The packages of the device [unitId] that are in force (in-flight ones are left out).
     * A failed call or an empty body throws.
     */
    suspend fun getSubscriptions(unitId: String): List<SubscriptionPackage>

    /**
     * Hands out services that target the subscription API URL from the provider.
     */
    class Factory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory,
        private val subscriptionApiUrlProvider: SubscriptionApiToken
    ) : StringConverter<SubscriptionApiService> {
        private val cache = ReferenceHolder()

        internal fun create(baseUrl: String): SubscriptionApiService {
            // The package models carry Gson's names.
            val api: SubscriptionPackageApi = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(okhttpCallFactory)
                .build()
                .create()
            return SubscriptionApiServiceImpl(api, RetrofitResponseConverter(httpClientMoshi))
        }

        // Reuses the cached service as long as the subscription API URL has not changed.
        fun createCached(): SubscriptionApiService {
            val baseUrl = subscriptionApiUrlProvider.subscriptionToken
            return (cache.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as SubscriptionApiService?
                ?: create(baseUrl).also { cache.reference.lazySet(BaseUrlValue(baseUrl, it)) }
        }

        /**
         * baseUrl is ignored; the URL from the provider is always used.
         */
        override fun convert(baseUrl: String): SubscriptionApiService = createCached()

        suspend fun createCachedSuspending(): SubscriptionApiService =
            withContext(Dispatchers.Default) { createCached() }
    }
}

internal class SubscriptionApiServiceImpl(
    private val api: SubscriptionPackageApi,
    private val responseConverter: RetrofitResponseConverter
) : SubscriptionApiService {

    override suspend fun getSubscriptions(unitId: String): List<SubscriptionPackage> =
        responseConverter.convertResponse(api.getDevicePackages(unitId, includeInFlight = false)).getOrThrow()
}
