package com.garmin.explore.sync.json

import com.garmin.explore.sync.WebChangesModel
import com.garmin.explore.sync.json.serializationconverter.JsonChangesConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/** Maps a changes response to an [HttpClientResponse], converting the body on success. */
internal class ChangesSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val changesConverter: JsonChangesConverter,
) : SingleTransformer<Response<WebChangesJsonModel>, HttpClientResponse<WebChangesModel>> {
    override fun apply(upstream: Single<Response<WebChangesJsonModel>>): SingleSource<HttpClientResponse<WebChangesModel>> {
        // Each upstream response maps to exactly one HttpClientResponse. The value parseDate
        // builds from the headers is attached in both branches.
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // toChangesModel sees only a non-null decoded body. A 2xx with an empty body still
            // succeeds, with successBody left null.
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { changes ->
                        changesConverter.toChangesModel(changes)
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
