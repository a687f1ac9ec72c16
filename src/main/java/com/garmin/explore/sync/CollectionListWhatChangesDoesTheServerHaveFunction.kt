/*
 * Converts one Retrofit response with a V2SyncMetaObject body into an HttpClientResponse. On
 * success it carries a WebDigestModel from the mapper's parseUnitDigestList, and on failure an
 * error from the converter.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.ChangeSyncMapper
import retrofit2.Response

internal class CollectionListWhatChangesDoesTheServerHaveFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : (Response<V2SyncMetaObject>) -> HttpClientResponse<WebDigestModel> {

    override fun invoke(response: Response<V2SyncMetaObject>): HttpClientResponse<WebDigestModel> {
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            // A null body skips parseUnitDigestList and leaves successBody null.
            val tracker = response.body()
                ?.let(mapper::parseUnitDigestList)

            HttpClientResponse(successBody = tracker, headers = httpDate, code = httpCode)
        } else {
            // Codes such as 304 or 500 fall outside 200 to 299, so Retrofit does not count them as
            // successful and they arrive here with their error body.
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }
}
