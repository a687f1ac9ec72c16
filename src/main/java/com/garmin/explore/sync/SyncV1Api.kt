/*
 * Declares Retrofit GET calls for V1 sync data, each sending the IMEI as the imei query and
 * returning the raw Response for the caller to check. Leading slashes resolve paths from the host
 * root.
 */
package com.garmin.explore.sync

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface SyncV1Api {

    @GET("/V2/Sync/Changes/GetV1Changes")
    suspend fun getV1Changes(@Query("imei") imei: String): Response<V1ChangesJson>

    @GET("/V1/Sync/Social")
    suspend fun getSocialAddresses(
        @Query("imei") imei: String): Response<SocialAddresses>

    @GET("/V1/Sync/QuickTexts")
    suspend fun getQuickTexts(@Query("imei") imei: String): Response<QuickTextMessageResponse>

    @GET("/V1/Sync/Presets")
    suspend fun getPresets(@Query("imei") imei: String): Response<PresetMessageResponse>
}
