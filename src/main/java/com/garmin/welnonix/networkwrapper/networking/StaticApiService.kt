/*
 * Declares Retrofit endpoints that return raw JSON for update versions and icon configuration,
 * each as a Call the caller must execute or enqueue.
 */
package com.garmin.welnonix.networkwrapper.networking

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

import com.google.gson.JsonObject

import retrofit2.Call

interface StaticApiService {

    @Headers("Garmin-Client-Name: ConnectMobile")
    @GET("v1/devices/{unitId}/products/{partNumber}/versions/0.0/updates")
    fun fetchStringUpdateVersion(@Path("unitId") unitId: Long, @Path("partNumber") partNumber: String): Call<JsonObject>

    /**
     * The version is inserted into the path, so 3 gives v3/config.json.
     */
    @GET("v{version}/config.json")
    fun fetchIconConfigVersion(@Path("version") imageSetVersion: Int): Call<JsonObject>
}
