/*
 * Declares the Retrofit endpoint that POSTs a protobuf event batch relative to the base URL; the
 * caller executes the returned Call.
 */
package com.garmin.net.omtanalytics.impl.upload

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OmtApi {
    @Headers("Content-Type: application/x-protobuf")
    @POST("Rce/ProtobufApi/ApplicationService/ReportGenericAnalyticEvents")
    fun reportEvents(@Body request: GenericAnalyticEventRequestProto.GenericAnalyticEventsRequest): Call<ResponseBody>
}
