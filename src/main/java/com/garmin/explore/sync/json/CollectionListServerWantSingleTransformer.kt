/*
 * Turns each Retrofit response carrying a unit-id digest-response body into an HttpClientResponse
 * of WebDigestResponseModel, keeping the parsed date headers and status code in both outcomes.
 * Only the success path touches digestMapper, via fromUnitIdResponseModel; failures go through
 * converter.extractError instead.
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

/** Maps a unit-id digest-response response to an [HttpClientResponse], converting the body on success. */
class CollectionListServerWantSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper,
) : SingleTransformer<Response<WebDigestResponseModelUnitIdImpl>, HttpClientResponse<WebDigestResponseModel>> {
    override fun apply(
        upstream: Single<Response<WebDigestResponseModelUnitIdImpl>>,
    ): SingleSource<HttpClientResponse<WebDigestResponseModel>> {
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // isSuccessful holds for codes 200 through 299, so a 204 with no body yields a success
            // whose successBody is null, and the mapper is never called.
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { unitIdResponseModel ->
                        digestMapper.fromUnitIdResponseModel(unitIdResponseModel)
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
