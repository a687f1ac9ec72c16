/*
 * Maps a Retrofit response carrying a UUID-keyed digest into an HttpClientResponse of
 * WebDigestModel through digestMapper.fromUuidModel. Each response yields exactly one result,
 * holding the parsed date headers and code plus either the mapped body or the extracted error.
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

/** Maps a UUID digest response to an [HttpClientResponse], converting the body on success. */
class LinesChangesSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper,
) : SingleTransformer<Response<WebDigestModelUuidImpl>, HttpClientResponse<WebDigestModel>> {
    override fun apply(upstream: Single<Response<WebDigestModelUuidImpl>>): SingleSource<HttpClientResponse<WebDigestModel>> {
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // A 302 or 404 fails this check and takes the error branch even if the server sent a
            // body, since Retrofit decodes body() only for 2xx responses.
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { uuidModels ->
                        digestMapper.fromUuidModel(uuidModels)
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
