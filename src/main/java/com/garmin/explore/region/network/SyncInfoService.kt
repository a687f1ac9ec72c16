/*
 * Retrofit endpoint declarations. The four sync calls all GET /V1/syncUrl with a guid query and
 * differ only in their return wrapper. The leading slash resolves each path against the host root,
 * ignoring any path in the base URL.
 */
package com.garmin.explore.region.network

import io.reactivex.Single
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import java.util.UUID

interface SyncInfoService {
    @GET("/V1/syncUrl")
    fun getSyncInfo(@Query("guid") guid: UUID): Single<SyncInfo>

    @GET("/V1/syncUrl")
    fun getSyncInfoMaybe(@Query("guid") guid: UUID): Observable<SyncInfo>
        
    /**
     * Sends the client id as a request header alongside the guid query.
     */
    @GET("/LocationSpecificConsents")
    fun getConsentInfo(
        @Header("x-garmin-client-id") clientId: String,
        @Query("guid") guid: UUID
    ): Single<ConsentInfo>
    
    /**
     * Because this suspend call returns Response, an HTTP error status does not throw.
     */
    @GET("/V1/syncUrl")
    suspend fun fetchSyncInfo(@Query("guid") guid: UUID): Response<SyncInfo>

    /**
     * An alias for [getSyncInfo] whose result type is [Response].
     */
    @GET("/V1/syncUrl")
    fun getSyncInfoResponse(@Query("guid") guid: UUID): Single<Response<SyncInfo>>
}
