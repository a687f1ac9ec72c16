/*
 * Converts one Retrofit response with a V2SyncBundle_LinePartBase body into an HttpClientResponse.
 * Its success value is an IdPartsList keyed by UUID with ActivityRecord parts, produced by the
 * mapper's parseBundle.
 */
package com.garmin.explore.sync

import app.activity.model.ActivityRecord
import java.util.UUID
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_LinePartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.LineSyncMapper
import retrofit2.Response

internal class LinesIWantTheseFromTheServerFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: LineSyncMapper
) : (Response<V2SyncBundle_LinePartBase>) -> HttpClientResponse<IdPartsList<UUID, ActivityRecord>> {

    override fun invoke(response: Response<V2SyncBundle_LinePartBase>): HttpClientResponse<IdPartsList<UUID, ActivityRecord>> {
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            // A missing body leaves successBody null rather than calling parseBundle.
            val tracker = response.body()
                ?.let(mapper::parseBundle)

            HttpClientResponse(successBody = tracker, headers = httpDate, code = httpCode)
        } else {
            // For a failing status such as 401, the error body and 401 go to extractError, and the
            // result carries status instead of successBody.
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }
}
