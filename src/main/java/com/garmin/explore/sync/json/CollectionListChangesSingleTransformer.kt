/*
 * Adapts a Retrofit call's Single of unit-id digest responses into the app's HttpClientResponse of
 * WebDigestModel, one emission in and one out. The date headers and status code are read for every
 * response, then the 2xx check picks either the digestMapper path or the converter's error
 * extraction.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.WebDigestModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/** Maps a unit-id digest response to an [HttpClientResponse], converting the body on success. */
class CollectionListChangesSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper,
) : SingleTransformer<Response<WebDigestModelUnitIdImpl>, HttpClientResponse<WebDigestModel>> {
    override fun apply(upstream: Single<Response<WebDigestModelUnitIdImpl>>): SingleSource<HttpClientResponse<WebDigestModel>> {
        // map runs once per response, and an upstream error skips it entirely; an exception thrown
        // by parseDate, the mapper or extractError is delivered downstream as onError instead of a
        // response.
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { unitIdModels ->
                        digestMapper.fromUnitIdModel(unitIdModels)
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
