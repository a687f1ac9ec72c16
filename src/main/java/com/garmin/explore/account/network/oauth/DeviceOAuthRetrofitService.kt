/*
 * Declares the Retrofit endpoints for the V1 token and for device OAuth tokens.
 */
package com.garmin.explore.account.network.oauth

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

import com.garmin.explore.account.network.DeviceOauth1DataImpl
import com.garmin.explore.account.network.V1TokenImpl

import retrofit2.Response

internal interface DeviceOAuthRetrofitService {
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path.
     */
    @GET("V2/Sync/Account/GetV1Token")
    suspend fun getV1Token(
        @Query("refreshCache") refreshCache: Boolean
    ): Response<V1TokenImpl>

    /**
     * The leading slash makes Retrofit resolve the path from the host root, ignoring any path in
     * the base URL. Retrofit URL-encodes the applicationKey value because encoded is false.
     */
    @GET("/oauth-service/oauth/tokens/device/{applicationKey}")
    suspend fun getDeviceOauth(
        @Header("Connection") connection: String = "Keep-Alive",
        @Header("Cache-Control") cacheControl: String = "no-cache",
        @Header("User-Agent") userAgent : String = "com.garmin.explore",
        @Path(
            value = "applicationKey",
            encoded = false
        ) applicationKey: String
    ): Response<List<DeviceOauth1DataImpl>>
}
