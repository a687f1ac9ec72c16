/*
 * Converts one Retrofit response with a V2SyncMetaObject body into an HttpClientResponse. On
 * success it carries a WebDigestResponseModel from the mapper's parseObjectResponseMeta, and on
 * failure an error from the converter.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.ChangeSyncMapper
import retrofit2.Response

internal class LinesWhatDoesServerWantFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper,
) : (Response<V2SyncMetaObject>) -> HttpClientResponse<WebDigestResponseModel> {

    override fun invoke(response: Response<V2SyncMetaObject>): HttpClientResponse<WebDigestResponseModel> {
        // The parseDate result and the code come from the response before the branch, so both
        // results carry them.
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            val tracker = response.body()
                ?.let(mapper::parseObjectResponseMeta)

            HttpClientResponse(successBody = tracker, headers = httpDate, code = httpCode)
        } else {
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }
}
