package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_CollectionListPartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.CollectionListPartMapper
import retrofit2.Response

internal class CollectionListIWantTheseFromTheServerFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: CollectionListPartMapper,
) : (Response<V2SyncBundle_CollectionListPartBase>) -> HttpClientResponse<IWantTheseFromTheServerTracker> {

    override fun invoke(response: Response<V2SyncBundle_CollectionListPartBase>): HttpClientResponse<IWantTheseFromTheServerTracker> {
        // Read before the branch so both the success and the error result carry the date and code.
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            // A 2xx with no body, such as a 204, yields null error and null tracker;
            // fromListBundle is skipped.
            val tracker = response.body()
                ?.let(mapper::fromListBundle)

            HttpClientResponse(null, tracker, httpDate, httpCode)
        } else {
            // Any non-2xx: the error is built from the error body and code, and the payload is
            // always null.
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(error, null, httpDate, httpCode)
        }
    }

}
