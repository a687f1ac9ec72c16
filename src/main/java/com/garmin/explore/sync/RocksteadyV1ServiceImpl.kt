package com.garmin.explore.sync

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter

internal class RocksteadyV1ServiceImpl(
    private val retrofitService: SyncV1Api,
    private val responseConverter: RetrofitResponseConverter
) : RocksteadyV1Service {

    /**
     * This is built by hand rather than through convertResponse so the body can be mapped with
     * toServiceMap. A successful response with no body gives null data.
     */
    override suspend fun getV1Changes(token: String?): HttpClientResponse<ServiceMap> {
        val response = retrofitService.getV1Changes(token = token)
        // Headers and status code are read before the success check so both branches carry them.
        val headers = responseConverter.parseDate(response.headers())
        val code = response.code()

        return if (response.isSuccessful) {
            HttpClientResponse(data = response.body()?.toServiceMap(), headers = headers, code = code)
        } else {
            val error = responseConverter.extractError(response.errorBody(), code)
            HttpClientResponse(error = error, headers = headers, code = code)
        }
    }

    override suspend fun getSocialAddresses(token: String?) =
        responseConverter.convertResponse(retrofitService.getSocialAddresses(token = token))

    override suspend fun getPresetMessages(token: String?) =
        responseConverter.convertResponse(retrofitService.getPresets(token = token))

    override suspend fun getQuickTextMessages(token: String?) =
        responseConverter.convertResponse(retrofitService.getQuickTexts(token = token))
}
