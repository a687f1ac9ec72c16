/*
 * Declares the Retrofit calls for registered devices, supported device families, Easyhunt sharing,
 * device tokens and historical track points. Every call sends the client id in the
 * x-garmin-client-id header. Every result is wrapped in a Retrofit Response, so a non-success
 * status reaches the caller as a value rather than an exception. Two calls return RxJava Singles
 * and the rest suspend.
 */
package com.garmin.explore.account.network.alphaapi

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import com.garmin.explore.account.network.WebDeviceFamilyModelImpl
import com.garmin.explore.account.network.WebRegisteredDeviceModelImpl

import okhttp3.ResponseBody

import retrofit2.Response

import io.reactivex.Single

interface AlphaDeviceApi {
    /**
     * Not suspending. The result comes back wrapped in Single.
     */
    @GET(value = "/devices")
    fun getRegisteredDevices(@Header("x-garmin-client-id") clientId: String,
                             @Query("forceCacheRefresh") forceCacheRefresh: Boolean):
            Single<Response<List<WebRegisteredDeviceModelImpl>>>

    /**
     * The body is Unit, so callers read the outcome from the Response status alone.
     */
    @DELETE(value = "/devices/{unitId}")
    suspend fun deleteDevice(@Header("x-garmin-client-id") clientId: String,
                             @Path("unitId") unitId: String): Response<Unit>

    /**
     * Sends the credentials object as the request body, while the matching disable call below
     * sends no body.
     */
    @PUT(value = "/devices/{unitId}/enableSendPositionsToEasyhunt")
    suspend fun enableEasyhuntSharing(@Header("x-garmin-client-id") clientId: String,
                                      @Path("unitId") unitId: String, @Body credentials: EasyhuntCredentialsDTO): Response<Unit>

    @POST(value = "/devices/{unitId}/oauth2Token")
    suspend fun getOAuth2Token(@Header("x-garmin-client-id") clientId: String,
                               @Path("unitId") unitId: String): Response<AlphaOAuthCredentialsDto>

    @PUT(value = "/devices/{unitId}/disableSendPositionsToEasyhunt")
    suspend fun disableEasyhuntSharing(@Header("x-garmin-client-id") clientId: String,
                                       @Path("unitId") unitId: String): Response<Unit>

    @GET(value = "/supportedDevices")
    suspend fun getSupportedDevices(@Header("x-garmin-client-id") clientId: String,
                                    @Query("includeBetaDevices") includeBetaDevices: Boolean):
            Response<List<WebDeviceFamilyModelImpl>>

    /**
     * The content type marks the body as a JSON Patch document. It is a list of operation maps,
     * each holding keys such as op, path and value, and it is applied to the device with that unit
     * id.
     */
    @Headers(value = ["content-type: application/json-patch+json"])
    @PATCH(value = "/devices/{unitId}")
    suspend fun patchDevice(@Header("x-garmin-client-id") clientId: String,
                            @Path("unitId") unitId: String, @Body patch: List<Map<String, Any>>):
            Response<WebRegisteredDeviceModelImpl>

    /**
     * Sends unitId and associationType as query parameters rather than a body, and leaves the
     * returned ResponseBody unparsed.
     */
    @POST(value = "/devices")
    fun associateDevice(@Header("x-garmin-client-id") clientId: String,
                        @Query("unitId") unitId: String, @Query("associationType") associationType: String):
            Single<Response<ResponseBody>>

    /**
     * Kotlin fills the defaults before Retrofit sees the call, so a plain call asks for page 0 of
     * up to 1000 points sorted by ascending timestamp. Passing null for page, serverReceivedFrom
     * or size drops that parameter, and each unit id is sent as its own repeated unitIds value.
     */
    @GET(value = "/trackPoints/historical")
    suspend fun getHistoricalLocationsOfDevices(@Header("x-garmin-client-id") clientId: String,
                                                @Query("unitIds") unitIds: List<String>,
                                                @Query("page") pageNumber: Long? = 0,
                                                @Query("serverReceivedFrom") serverReceivedFrom: String? = null,
                                                @Query("sort") sort: String = "timestamp,asc",
                                                @Query("size") size: Int? = 1000):
            Response<PagedResponseDTO<AlphaDeviceLocationModel>>
}
