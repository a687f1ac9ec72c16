/*
 * Converts one Retrofit response with a V2SyncMetaObject body into an HttpClientResponse. On
 * success it carries a WebDigestResponseModel from the mapper's parseUnitResponseMeta, and on
 * failure an error extracted from the error body.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.ChangeSyncMapper
import retrofit2.Response

internal class CollectionListWhatDoesServerWantFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : (Response<V2SyncMetaObject>) -> HttpClientResponse<WebDigestResponseModel> {

    override fun invoke(response: Response<V2SyncMetaObject>): HttpClientResponse<WebDigestResponseModel> {
        // parseDate receives the whole header set, and its result fills the headers field of
        // either result.
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            // The body type is the same as in the digest call, but parseUnitResponseMeta produces
            // a WebDigestResponseModel instead of a WebDigestModel.
            val tracker = response.body()
                ?.let(mapper::parseUnitResponseMeta)

            HttpClientResponse(successBody = tracker, headers = httpDate, code = httpCode)
        } else {
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }
}
