/*
 * Converts the upstream Retrofit response into an HttpClientResponse of WebDigestResponseModel. On
 * a 2xx status, the WebDigestResponseModelUuidImpl body is passed through
 * DigestMapper.fromUuidResponseModel. On any other status, RetrofitResponseConverter.extractError
 * builds the error from the error body and the code. The header date and the status code are
 * attached in both cases.
 */
package com.garmin.explore.sync.json

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import com.garmin.explore.sync.WebDigestResponseModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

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
) : SingleTransformer<Response<*>, HttpClientResponse<WebDigestResponseModel>> {

    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestResponseModel>> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            val serverTime = response.code()

            return@map if (response.isSuccessful) {
                // A missing body, as with a 204, makes the safe call skip the mapper and leaves
                // successBody null. A body of another type throws ClassCastException, which the
                // Single reports as an error.
                val rawResponse = response.body() as com.garmin.explore.sync.json.WebDigestResponseModelUuidImpl?
                val data = rawResponse?.run { digestMapper.fromUuidResponseModel(this) }
                HttpClientResponse(successBody = data, headers = statusDate, code = serverTime)
            } else {
                // The error result is built positionally: the error, a null, the date and the
                // code.
                val errorStatus = responseConverter.extractError(response.errorBody(), serverTime)
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
