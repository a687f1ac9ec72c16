/*
 * Converts one Retrofit response with a V2SyncMetaObject body into an HttpClientResponse. On
 * success it carries a WebDigestModel from the mapper's parseObjectDigestList, and on failure an
 * error from the converter.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.ChangeSyncMapper
import retrofit2.Response

internal class LinesWhatChangesDoesTheServerHaveFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper,
) : (Response<V2SyncMetaObject>) -> HttpClientResponse<WebDigestModel> {

    override fun invoke(response: Response<V2SyncMetaObject>): HttpClientResponse<WebDigestModel> {
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            val tracker = response.body()
                ?.let(mapper::parseObjectDigestList)

            HttpClientResponse(successBody = tracker, headers = httpDate, code = httpCode)
        } else {
            // Statuses outside 200 to 299, such as 302, take this branch.
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }
}
