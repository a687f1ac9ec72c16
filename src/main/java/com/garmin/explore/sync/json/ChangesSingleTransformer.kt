package com.garmin.explore.sync.json

import com.garmin.explore.sync.WebChangesModel
import com.garmin.explore.sync.json.serializationconverter.JsonChangesConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/** Maps a changes response to an [HttpClientResponse], converting the body on success. */
class ChangesSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val changesConverter: JsonChangesConverter,
) : h0_2<Response<WebChangesJsonModel>, HttpClientResponse<WebChangesModel>> {
    override fun a(upstream: a0_2<Response<WebChangesJsonModel>>): g0_2<HttpClientResponse<WebChangesModel>> {
        // Each upstream response maps to exactly one HttpClientResponse. The value parseDate
        // builds from the headers is attached in both branches.
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // toWebChangesModel sees only a non-null decoded body. A 2xx with an empty body still
            // succeeds, with successBody left null.
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { changes ->
                        changesConverter.toWebChangesModel(changes)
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
