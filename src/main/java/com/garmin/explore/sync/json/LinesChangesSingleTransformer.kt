package com.garmin.explore.sync.json

import com.garmin.explore.sync.DigestModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/** Maps a UUID digest response to an [HttpClientResponse], converting the body on success. */
class LinesChangesSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper,
) : h0_2<Response<WebDigestModelUuidImpl>, HttpClientResponse<DigestModel>> {
    override fun a(upstream: a0_2<Response<WebDigestModelUuidImpl>>): g0_2<HttpClientResponse<DigestModel>> {
        // Headers and code are read before branching, so success and error results both carry the
        // same parsed headers and status code.
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // A body-less 2xx reply gives a null successBody instead of an error, so callers must
            // handle success without data.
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
