/*
 * Builds and caches the Retrofit-backed client for the Alpha API device endpoints, and declares
 * what it offers. Device list and association calls come back as RxJava Singles, and every other
 * call is a suspend function. The nested Factory reads a URL from AlphaApiToken.getApiKey() and
 * builds a Retrofit instance for it. It then wraps the generated AlphaDeviceApi in
 * AlphaApiDevicesServiceImpl. The result is kept in a ReferenceHolder, keyed by that URL, so later
 * calls can reuse it while resolve still yields it for the same URL.
 */
package com.garmin.explore.account.network.alphaapi

import app.device.UnitId
import com.garmin.explore.account.network.WebAssociateType
import com.garmin.explore.account.network.WebDeviceFamilyModelImpl
import com.garmin.explore.account.network.WebRegisteredDeviceModelImpl
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.create

/**
 * Alpha API device services
 */
interface AlphaApiDevicesService {

    /**
     * Authenticates with a clientId rather than a service token, and emits through a Single, not a
     * suspend call.
     */
    fun observeAlphaDeviceList(clientId: String, includeShared: Boolean): Single<List<WebRegisteredDeviceModelImpl>>

    suspend fun updateAlphaDeviceName(serviceToken: String, unitId: UnitId, name: String): Result<Unit>

    suspend fun getAlphaDeviceList(serviceToken: String, includeShared: Boolean): HttpClientResponse<List<WebDeviceFamilyModelImpl>>

    suspend fun enableSendPositionsToEasyhunt(
        serviceToken: String,
        applicationName: String,
        unitId: UnitId,
        easyhuntUser: String,
        easyhuntPassword: String
    ): Result<Unit>

    /**
     * Returns the raw Retrofit response, so the caller must check the status and read the body
     * itself.
     */
    fun observeDeviceAssociation(
        clientId: String,
        unitId: UnitId,
        associateType: WebAssociateType
    ): Single<Response<ResponseBody>>

    suspend fun issueAlphaOAuthTokenForDevice(serviceToken: String, unitId: UnitId): Result<AlphaOAuthCredentialsDto>

    /**
     * Unlike the other suspend calls, this returns the Retrofit Response unconverted, so callers
     * must check isSuccessful themselves.
     */
    suspend fun deleteAlphaDevice(serviceToken: String, unitId: UnitId): Response<Unit>

    /**
     * Callers that omit arguments get these defaults: since is 0 and results are sorted by
     * ascending timestamp. Implementations inherit these defaults.
     */
    suspend fun getHistoricalLocationsOfDevices(
        serviceToken: String,
        unitsId: List<String>,
        since: Long? = 0,
        pageToken: String? = null,
        sort: String = "timestamp,asc"
    ): Result<PagedResponseDTO<AlphaDeviceLocationModel>>

    /**
     * Disable sharing Easyhunt from alpha api for the given unit id.
     */
    suspend fun disableSendPositionsToEasyhunt(
        serviceToken: String,
        unitId: UnitId
    ): Result<Unit>

    /**
     * Implements StringConverter so it can be used where a service is made from a base URL, but
     * the URL it actually uses always comes from alphaApiBaseUrlProvider.
     */
    class Factory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory,
        private val alphaApiBaseUrlProvider: AlphaApiToken
    ) : StringConverter<AlphaApiDevicesService> {

        private val cache = ReferenceHolder()

        // The baseUrl argument is not used; the result depends only on the provider's current key
        // URL.
        override fun convert(baseUrl: String): AlphaApiDevicesService {
            return createCached()
        }

        fun createCached(): AlphaApiDevicesService {
            val keyUrl = alphaApiBaseUrlProvider.getApiKey()
            // A cached service is reused only when resolve on the stored BaseUrlValue returns one
            // for this key URL.
            val primaryReference = (cache.reference.get() as BaseUrlValue?)?.resolve(keyUrl) as AlphaApiDevicesService?
            return if (primaryReference == null) {
                // On a miss, a new service is built and stored together with its key URL,
                // replacing whatever was held before.
                create(keyUrl).also { cache.reference.lazySet(BaseUrlValue(keyUrl, it)) }
            } else primaryReference
        }

        // Same lookup as createCached, but the key is read and any new service is built on the IO
        // dispatcher.
        suspend fun createCachedSuspending(): AlphaApiDevicesService {
            val createService: (String) -> AlphaApiDevicesService = ::create
            return withContext(Dispatchers.IO) {
                val keyUrl = alphaApiBaseUrlProvider.getApiKey()
                val primaryReference = (cache.reference.get() as BaseUrlValue?)?.resolve(keyUrl) as AlphaApiDevicesService?
                if (primaryReference == null) {
                    createService(keyUrl).also { cache.reference.lazySet(BaseUrlValue(keyUrl, it)) }
                } else primaryReference
            }
        }

        // The RxJava 2 adapter is needed because observeAlphaDeviceList and
        // observeDeviceAssociation return Single.
        internal fun create(baseUrl: String): AlphaApiDevicesService =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(httpClientMoshi.adapter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callFactory(okhttpCallFactory)
                .build()
                .run {
                    // The converter shares the ErrorParser whose adapter is registered on Retrofit
                    // above.
                    val responseConverter: RetrofitResponseConverter = RetrofitResponseConverter(httpClientMoshi)
                    // The reified Retrofit create extension generates the AlphaDeviceApi proxy
                    // from this Retrofit instance.
                    val retrofitApiService: AlphaDeviceApi = create()
                    AlphaApiDevicesServiceImpl(responseConverter, retrofitApiService)
                }
    }
}
