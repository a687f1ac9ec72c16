package com.garmin.explore.account.network.connectapi

import bk.f_2

import retrofit2.Response

/**
 * Returning Response keeps the HTTP status and error body for the converter to inspect.
 */
internal interface ConnectAPIRetrofitService {

    @f_2("/userprofile-service/userprofile/location")
    suspend fun getUserLocation() : Response<ConnectCountryData>
}
