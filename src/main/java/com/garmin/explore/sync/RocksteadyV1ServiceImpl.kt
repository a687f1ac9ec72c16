/*
 * Wraps the SyncV1Api Retrofit calls so that each one returns an HttpClientResponse carrying
 * parsed headers and the status code. Three methods hand the raw response to the converter's
 * convertResponse. getV1Changes builds its result directly so that the body can be mapped with
 * toServiceMap.
 */
package com.garmin.explore.sync

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter

internal class RocksteadyV1ServiceImpl(
    private val retrofitService: SyncV1Api,
    private val responseConverter: RetrofitResponseConverter
) : RocksteadyV1Service {

    /**
     * This is built by hand rather than through convertResponse so the body can be mapped with
     * toServiceMap. A successful response with no body gives a null successBody.
     */
    override suspend fun getV1Changes(imei: String): HttpClientResponse<ServiceMap> {
        val response = retrofitService.getV1Changes(imei = imei)
        // The headers are parsed before the success check so that both the success and error
        // results carry them.
        val headers = responseConverter.parseDate(response.headers())
        val code = response.code()

        return if (response.isSuccessful) {
            HttpClientResponse(successBody = response.body()?.toServiceMap(), headers = headers, code = code)
        } else {
            // The error body and the code go to extractError, and the result becomes the status
            // field, with no successBody set.
            val error = responseConverter.extractError(response.errorBody(), code)
            HttpClientResponse(status = error, headers = headers, code = code)
        }
    }

    /**
     * with(responseConverter) brings the convertResponse extension into scope for the Retrofit
     * response.
     */
    override suspend fun getSocialAddresses(imei: String) =
        with(responseConverter) { retrofitService.getSocialAddresses(imei = imei).convertResponse() }

    override suspend fun getPresets(imei: String) =
        with(responseConverter) { retrofitService.getPresets(imei = imei).convertResponse() }

    override suspend fun getQuickTexts(imei: String) =
        with(responseConverter) { retrofitService.getQuickTexts(imei = imei).convertResponse() }
}
