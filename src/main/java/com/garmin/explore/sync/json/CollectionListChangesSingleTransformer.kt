package com.garmin.explore.sync.json

import com.garmin.explore.sync.DigestModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/** Maps a unit-id digest response to an [HttpClientResponse], converting the body on success. */
class CollectionListChangesSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper,
) : h0_2<Response<WebDigestModelUnitIdImpl>, HttpClientResponse<DigestModel>> {
    override fun a(upstream: a0_2<Response<WebDigestModelUnitIdImpl>>): g0_2<HttpClientResponse<DigestModel>> {
        // The code is read once and reused for both the success result and the error extraction,
        // so the two cannot disagree.
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // A 2xx with no body maps to a null successBody rather than a failure, so
            // fromUnitIdModel never receives null.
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
