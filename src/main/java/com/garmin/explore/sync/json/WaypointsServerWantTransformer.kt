package com.garmin.explore.sync.json

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/**
 * Transformer that converts an HTTP [Response] into an
 * [HttpClientResponse] of [com.garmin.explore.sync.WebDigestResponseModel].
 *
 * @property responseConverter helper object used for parsing a response
 * @property digestMapper mapper object to convert the UUID digest response object
 */

class WaypointsServerWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) : h0_2<Response<*>, HttpClientResponse> {

    override fun a(upstream: a0_2<Response<*>>): g0_2<HttpClientResponse> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            // serverTime is the HTTP status code, not a clock value. The server date comes from
            // the headers.
            val serverTime = response.code()

            return@map if (response.isSuccessful) {
                // An absent body gives a success result with null data. Any other body class
                // throws ClassCastException here.
                val rawResponse = response.body() as com.garmin.explore.sync.json.WebDigestResponseModelUuidImpl?
                val data = rawResponse?.run { digestMapper.fromUuidResponseModel(this) }
                HttpClientResponse(null, data, statusDate, serverTime)
            } else {
                val errorStatus = responseConverter.extractError(response.d(), serverTime)
                // The error result keeps statusDate and the status code, so callers can inspect
                // both even without data.
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
