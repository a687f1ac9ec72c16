package com.garmin.explore.account.network.subscriptionapi

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Response

/**
 * This interface is responsible for interacting with subscription API for getting device subscription info
 */
interface SubscriptionPackageApi {
    /**
     * Returns Response, so an HTTP error status comes back as a value with its code rather than as
     * a thrown exception.
     */
    @GET("/subscriber/product/package/device")
    suspend fun getDevicePackages(
        @Query("UnitId") unitId: String,
        @Query("includeInFlight") includeInFlight: Boolean
    ): Response<SubscriptionPackageResponse>
}
