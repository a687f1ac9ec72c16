package com.garmin.explore.account.network.subscriptionapi

import bk.f_2
import bk.t_2
import retrofit2.Response

/**
 * This interface is responsible for interacting with subscription API for getting device subscription info
 */
interface SubscriptionPackageApi {
    /**
     * Returns Response, so an HTTP error status comes back as a value with its code rather than as
     * a thrown exception.
     */
    @f_2("/subscriber/product/package/device")
    suspend fun getDevicePackages(
        @t_2("UnitId") unitId: String,
        @t_2("includeInFlight") includeInFlight: Boolean
    ): Response<SubscriptionPackageResponse>
}
