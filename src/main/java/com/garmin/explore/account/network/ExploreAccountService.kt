/*
 * Defines the account service that callers use in place of the raw Retrofit API, together with a
 * factory that builds that service for a base URL. buildService creates a Retrofit instance from
 * the error parser's converter, the RxJava2 call adapter and the injected OkHttp call factory. It
 * then wraps the generated ExploreAccountApi, a RetrofitResponseConverter and a cached alpha-API
 * devices service in ExploreAccountServiceImpl. convert is the StringConverter entry point: it
 * reuses the stored service when the cached BaseUrlValue resolves the requested URL to one, and
 * otherwise builds and stores a new one.
 */
package com.garmin.explore.account.network

import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.ReferenceHolder
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.StringConverter
import app.device.UnitId
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.Call
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.UUID

interface ExploreAccountService {

    fun associateDevice(
        appServiceAuth: String,
        unitId: UnitId,
        associateType: WebAssociateType
    ): Single<Response<ResponseBody>>


    /**
     * Unlike the API method, this returns the decoded list alone rather than a Response around it.
     */
    fun getConsents(): Single<List<WebConsentImpl>>

    fun grantConsent(
        consentType: ConsentType,
        accountUuid: UUID,
        version: String
    ): Single<WebConsentImpl>

    fun getUserProfile(
        pathId: String
    ): Single<ResponseBody>

    /* GetMapShareInfo */
    fun getMapShareInfo(
        appServiceAuth: String
    ): Single<WebMapShareInfoImpl>

    fun createExploreAccount(
    ): Observable<CreateExploreAccountResult>

    fun createExploreAccountAtLocation(
        location: String
    ): Observable<CreateExploreAccountResult>


    fun checkCreateStatus(jobId: Int): Observable<Int>

    /**
     * Same parameters as fetchConnectDevices, but returns an Rx Single instead of suspending.
     */
    fun getConnectDevices(
        appServiceAuth: String,
        isConnectApiV2Enabled: Boolean
    ): Single<List<WebRegisteredDeviceModelImpl>>

    /**
     * Suspends and yields an HttpClientResponse, so the caller handles success and failure without
     * Rx.
     */
    suspend fun fetchConnectDevices(
        appServiceAuth: String,
        isConnectApiV2Enabled: Boolean
    ): HttpClientResponse<List<WebDeviceFamilyModelImpl>>

    suspend fun fetchDevicesList(
        appServiceAuth: String,
        isConnectApiV2Enabled: Boolean
    ): HttpClientResponse<ConnectDevicesListImpl>

    fun logSyncEvents(
        events: List<SyncEvent>
    ): Completable


    /**
     * Turns a base URL into an ExploreAccountService. Only the most recently built service is
     * kept for reuse.
     */
    class ExploreAccountServiceFactory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory,
        private val alphaApiDevicesServiceFactory: AlphaApiDevicesService.Factory,
    ) : StringConverter<ExploreAccountService> {

        /**
         * Holds a single BaseUrlValue that pairs a base URL with its service, and every convert
         * call on this factory shares it.
         */
        private val instanceCache: ReferenceHolder = ReferenceHolder()

        /**
         * Always builds a fresh Retrofit client and service; only convert consults or updates the
         * cache.
         */
        fun buildService(baseUrl: String): ExploreAccountService {
            val retrofitService: ExploreAccountApi = Retrofit.Builder()
                .addConverterFactory(httpClientMoshi.adapter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(okhttpCallFactory)
                .build()
                .create(ExploreAccountApi::class.java)
            // Takes the same httpClientMoshi that supplied the Retrofit converter factory above.
            val responseConverter = RetrofitResponseConverter(httpClientMoshi)
            return ExploreAccountServiceImpl(
                retrofitExploreService = retrofitService,
                responseConverter = responseConverter,
                alphaApiDevicesService = alphaApiDevicesServiceFactory.createCached(),
            )
        }

        override fun convert(baseUrl: String): ExploreAccountService {
            // A null reference means nothing has been cached yet, so both casts yield null and a
            // service gets built.
            val serviceReference = instanceCache.reference.get() as BaseUrlValue?
            var service = serviceReference?.resolve(baseUrl) as ExploreAccountService?
            if (service == null) {
                service = buildService(baseUrl)
                // This replaces whatever was cached. For example, convert("A"), convert("B"),
                // convert("A") builds three services, because only B's pair is held when A is
                // asked for again.
                instanceCache.reference.lazySet(BaseUrlValue(baseUrl, service))
            }
            return service
        }
    }
}
