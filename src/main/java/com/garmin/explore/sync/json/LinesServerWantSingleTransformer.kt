/*
 * Adapts each Retrofit response holding a UUID digest-response body into an HttpClientResponse of
 * WebDigestResponseModel. Headers are parsed and the status code read up front; then a 2xx
 * response is converted with digestMapper.fromUuidResponseModel, while any other code is turned
 * into an error status by converter.extractError.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/** Maps a UUID digest-response response to an [HttpClientResponse], converting the body on success. */
class LinesServerWantSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper,
) : SingleTransformer<Response<WebDigestResponseModelUuidImpl>, HttpClientResponse<WebDigestResponseModel>> {
    override fun apply(
        upstream: Single<Response<WebDigestResponseModelUuidImpl>>,
    ): SingleSource<HttpClientResponse<WebDigestResponseModel>> {
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            // code is read once and reused in both results and in extractError, so the returned
            // HttpClientResponse reports the server's status, for example 401, alongside the
            // extracted error.
            val code = response.code()
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { uuidResponseModel ->
                        digestMapper.fromUuidResponseModel(uuidResponseModel)
                    },
                    headers = headers,
                    code = code,
                )
            } else {
                val error = converter.extractError(response.errorBody(), code)
                HttpClientResponse(status = error, headers = headers, code = code)
            }
        }
    }
}
