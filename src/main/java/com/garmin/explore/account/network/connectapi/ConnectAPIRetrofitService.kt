/*
 * Declares the one Retrofit call that fetches the user profile location as a raw response.
 */
package com.garmin.explore.account.network.connectapi

import retrofit2.http.GET

import retrofit2.Response

internal interface ConnectAPIRetrofitService {

    @GET("/userprofile-service/userprofile/location")
    suspend fun getUserLocation() : Response<ConnectCountryData>
}
