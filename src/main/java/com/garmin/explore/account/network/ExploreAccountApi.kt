/*
 * Declares the Retrofit endpoints for user roles, consents, map-share info, account creation,
 * Connect device lists and sync-event logging, and
 * ExploreAccountService.ExploreAccountServiceFactory turns it into a live client via
 * Retrofit.create. Most calls wrap a Retrofit Response in an RxJava Single or Observable, so
 * callers can see the HTTP status as well as the body. Two calls differ: logSyncEvents is a
 * Completable, and getConnectDevices is a suspend function that returns the Response directly.
 */
package com.garmin.explore.account.network

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit API for working with an Explore user's account.
 */
interface ExploreAccountApi {
    /**
     * The role travels as a query parameter and the client id as a header; the raw ResponseBody is
     * returned undecoded.
     */
    @POST("/V2/Sync/User/AddUserRole")
    fun addUserRole(
        @Header("x-garmin-client-id") clientId: String,
        @Query("userRole") userRole: UserRole
    ): Single<Response<ResponseBody>>
    // Consent
    @GET("/V2/Sync/Consent")
    fun getConsents(): Single<Response<List<WebConsentImpl>>>
    @POST("/V2/Sync/Consent")
    fun postConsent(@Body webConsent: WebConsentImpl): Single<Response<WebConsentImpl>>

    //Explore Account Info
    @GET("/V2/Sync/User/GetMapShareInfo")
    fun getMapShareInfo(
        @Header("x-garmin-client-id") clientId: String
    ): Single<Response<WebMapShareInfoImpl>>

    // Account Create
    @POST("/V2/Sync/Account/CreateExploreAccount")
    fun createExploreAccount(): Observable<Response<CreateExploreAccountResult>>

    /**
     * Same endpoint as createExploreAccount, with a location query parameter added.
     */
    @POST("/V2/Sync/Account/CreateExploreAccount")
    fun createExploreAccountAtLocation(
        @Query("location") location: String
    ): Observable<Response<CreateExploreAccountResult>>


    /**
     * Takes the job id as a query parameter and decodes the reply body as a plain Int.
     */
    @POST("/V2/Sync/Account/CheckExploreUserCreateStatus")
    fun checkCreateStatus(@Query("jobId") jobId: Int): Observable<Response<Int>>

    /**
     * As a suspend function this call returns its Response directly rather than through the RxJava
     * call adapter.
     */
    @GET("/V2/Sync/Device/GetConnectDeviceList")
    suspend fun getConnectDevices(
        @Header("x-garmin-client-id") clientId: String,
        @Query("includeBetaDevices") includeBetaDevices: Boolean
    ): Response<ConnectDevicesListImpl>

    /**
     * As a Completable, it reports only completion or failure, and no response body reaches the
     * caller.
     */
    @POST("/V2/Sync/Event/LogSyncEvent")
    fun logSyncEvents(@Body syncEvents: List<SyncEvent>): Completable

}
