/*
 * Retrofit declarations for the account backend: a form POST that exchanges an access token for
 * its token info, and a GET of customer details by id.
 */
package com.garmin.account.network

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.Response
import java.util.UUID

internal interface GarminAccountApi {

    @FormUrlEncoded
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept-Encoding: en_US",
        "Accept-Charset: UTF-8"
    )
    @POST("/api/oauth/tokeninfo")
    suspend fun requestAccessTokenInfo(
        @Field("access_token") accessToken: String
    ): Response<AccessTokenInfo>

    /**
     * Returns the decoded body rather than a Response, so Retrofit throws on a non-2xx reply.
     */
    @GET("customerBusinessServices/rest/GarminCustomer/customers/{customerId}")
    suspend fun fetchCustomerInfo(
        @Path("customerId")
        customerId: UUID,
        @Header("x-garmin-client-id")
        clientId: String
    ): CustomerInfo
}
