/*
 * Declares a Retrofit form POST to /sso/requestToken that sends the access token, customer GUID,
 * app id, service and version (4 unless given) and returns the raw response with a string-map
 * body.
 */
package com.garmin.explore.account.network.ssoapi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.Response

interface RetrofitSsoApiService {
    @FormUrlEncoded
    @POST("/sso/requestToken")
    suspend fun getAutoLoginToken(
        @Field("accesstoken") authToken: String,
        @Field("customerGUID") customerGuid: String,
        @Field("appid") clientId: String,
        @Field("service") url: String,
        @Field("version") apiVersion: Int = 4
    ): Response<Map<String, String>>
}
