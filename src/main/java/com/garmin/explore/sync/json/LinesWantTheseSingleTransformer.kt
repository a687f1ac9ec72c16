package com.garmin.explore.sync.json

import com.garmin.explore.sync.SyncItemsModel
import com.garmin.explore.sync.json.serializationconverter.JsonLineConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/** Maps a lines response to an [HttpClientResponse], converting the body on success. */
class LinesWantTheseSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val lineConverter: JsonLineConverter,
) : h0_2<Response<WebLinesModelImpl>, HttpClientResponse<SyncItemsModel>> {
    override fun a(upstream: a0_2<Response<WebLinesModelImpl>>): g0_2<HttpClientResponse<SyncItemsModel>> {
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            // Only a 2xx code counts as success here. A 2xx reply with no body, such as 204,
            // leaves successBody null and never reaches toSyncLinesModel.
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { linesModel ->
                        lineConverter.toSyncLinesModel(linesModel)
                    },
                    headers = headers,
                    code = code,
                )
            } else {
                // Any code outside 200–299 goes to extractError with its raw error body, and the
                // result carries no success body.
                val error = converter.extractError(response.errorBody(), code)
                HttpClientResponse(status = error, headers = headers, code = code)
            }
        }
    }
}
