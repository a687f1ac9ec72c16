package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_LinePartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.LineSyncMapper
import retrofit2.Response

internal class LinesIWantTheseFromTheServerFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: LineSyncMapper
) : (Response<V2SyncBundle_LinePartBase>) -> HttpClientResponse<IWantTheseFromTheServerTracker> {

    override fun invoke(response: Response<V2SyncBundle_LinePartBase>): HttpClientResponse<IWantTheseFromTheServerTracker> {
        // The date and code are read before the branch, so success and error results both carry
        // them.
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            // A 2xx with no body, such as a 204, yields null error and null tracker; the mapper is
            // skipped.
            val tracker = response.body()
                ?.let(mapper::parseBundle)

            HttpClientResponse(null, tracker, httpDate, httpCode)
        } else {
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(error, null, httpDate, httpCode)
        }
    }
}
