/*
 * Converts a Retrofit lines response into an HttpClientResponse whose success body is an
 * IdPartsList of ActivityRecord parts keyed by UUID, built by lineConverter.toSyncLinesModel.
 * Headers and code are taken from every response, and a non-2xx code routes the error body through
 * converter.extractError.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.json.serializationconverter.JsonLineConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import app.activity.model.ActivityRecord
import java.util.UUID
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/** Maps a lines response to an [HttpClientResponse], converting the body on success. */
internal class LinesWantTheseSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val lineConverter: JsonLineConverter,
) : SingleTransformer<Response<WebLinesModelImpl>, HttpClientResponse<IdPartsList<UUID, ActivityRecord>>> {
    override fun apply(upstream: Single<Response<WebLinesModelImpl>>): SingleSource<HttpClientResponse<IdPartsList<UUID, ActivityRecord>>> {
        // upstream.map emits one result per response; an upstream failure, such as a network
        // error, bypasses this lambda and reaches subscribers unchanged.
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            if (response.isSuccessful) {
                // The ?.let skips conversion when a 2xx carries no decoded body, so
                // toSyncLinesModel only ever receives a non-null WebLinesModelImpl, and
                // successBody is null otherwise.
                HttpClientResponse(
                    successBody = response.body()?.let { linesModel ->
                        lineConverter.toSyncLinesModel(linesModel)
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
