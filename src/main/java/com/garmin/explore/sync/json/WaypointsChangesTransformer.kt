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
 * [HttpClientResponse] of [com.garmin.explore.sync.WebDigestModel].
 *
 * @param responseConverter helper object used for parsing a response
 * @param digestMapper mapper object to convert the digest object
 */
class WaypointsChangesTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) : h0_2<Response<*>, HttpClientResponse> {

    override fun a(upstream: a0_2<Response<*>>): g0_2<HttpClientResponse> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            val serverTime = response.code()

            // Only 2xx codes reach the mapper. Redirects and 4xx/5xx responses become error
            // results with null data.
            return@map if (response.isSuccessful) {
                // A missing body passes through as null data instead of failing. A body of a
                // different class throws ClassCastException.
                val rawResponse = response.body() as com.garmin.explore.sync.json.WebDigestModelUuidImpl?
                val data = rawResponse?.run { digestMapper.fromUuidModel(this) }
                HttpClientResponse(null, data, statusDate, serverTime)
            } else {
                // Status date and code are still reported on failure, so callers get them from
                // either branch.
                val errorStatus = responseConverter.extractError(response.d(), serverTime)
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
