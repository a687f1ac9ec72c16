/*
 * Maps the upstream Retrofit response into an HttpClientResponse of WebDigestModel. A 2xx body of
 * WebDigestModelUuidImpl is converted with DigestMapper.fromUuidModel. Any other status is turned
 * into an error by RetrofitResponseConverter.extractError. The parsed header date and the status
 * code go with both outcomes.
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
class WaypointsChangesTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) : SingleTransformer<Response<*>, HttpClientResponse<WebDigestModel>> {

    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestModel>> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            // Despite its name, serverTime holds the HTTP status code, such as 200 or 404.
            val serverTime = response.code()

            return@map if (response.isSuccessful) {
                val rawResponse = response.body() as com.garmin.explore.sync.json.WebDigestModelUuidImpl?
                val data = rawResponse?.run { digestMapper.fromUuidModel(this) }
                HttpClientResponse(successBody = data, headers = statusDate, code = serverTime)
            } else {
                // For a 404, the error body and 404 go to extractError. The result is then built
                // from positional arguments, so their order must match HttpClientResponse's
                // constructor.
                val errorStatus = responseConverter.extractError(response.errorBody(), serverTime)
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
