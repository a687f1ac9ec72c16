/*
 * Maps the one Retrofit response emitted upstream into an HttpClientResponse. A 2xx body of
 * WebSimpleDigestWithTimestamp becomes a WebDigestModel through DigestMapper.fromSimpleModel. Any
 * other status becomes an error from RetrofitResponseConverter.extractError. Both branches carry
 * the date parsed from the headers and the status code.
 */
package com.garmin.explore.sync.json

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import com.garmin.explore.sync.WebDigestModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Transformer that converts an HTTP [Response] into an
 * [HttpClientResponse] of [com.garmin.explore.sync.WebDigestModel].
 *
 * @param responseConverter helper object used for parsing a response
 * @param digestMapper mapper object to convert the digest object
 */
class InternalContactsChangesTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) : SingleTransformer<Response<*>, HttpClientResponse<WebDigestModel>> {

    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestModel>> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            val serverTime = response.code()

            // isSuccessful is true for codes 200 to 299. For example, a 204 with no body takes
            // this branch with body() null, so successBody is null.
            return@map if (response.isSuccessful) {
                // A body of any other type throws ClassCastException inside map, and the Single
                // emits it as an error.
                val rawResponse = response.body() as WebSimpleDigestWithTimestamp?
                val data = rawResponse?.run { digestMapper.fromSimpleModel(this) }
                HttpClientResponse(successBody = data, headers = statusDate, code = serverTime)
            } else {
                val errorStatus = responseConverter.extractError(response.errorBody(), serverTime)
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
