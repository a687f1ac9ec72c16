/*
 * Converts one Retrofit response with a V2SyncBundle_CollectionListPartBase body into an
 * HttpClientResponse. Its success value is an IdPartsList keyed by UnitId with DataCollection
 * parts, built by the mapper's toCollectionListPartChange.
 */
package com.garmin.explore.sync

import app.activity.model.DataCollection
import app.device.UnitId
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_CollectionListPartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.CollectionListPartMapper
import retrofit2.Response

/**
 * Implements the Kotlin function type, so an instance can be passed straight to Single.map, as the
 * matching transformer does.
 */
internal class CollectionListIWantTheseFromTheServerFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: CollectionListPartMapper,
) : (Response<V2SyncBundle_CollectionListPartBase>) -> HttpClientResponse<IdPartsList<UnitId, DataCollection>> {

    override fun invoke(response: Response<V2SyncBundle_CollectionListPartBase>): HttpClientResponse<IdPartsList<UnitId, DataCollection>> {
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            // A 2xx with no body, such as a 204, yields null error and null tracker;
            // toCollectionListPartChange is skipped.
            val tracker = response.body()
                ?.let(mapper::toCollectionListPartChange)

            HttpClientResponse(successBody = tracker, headers = httpDate, code = httpCode)
        } else {
            // Any status outside 200 to 299, for example 404, lands here: the error body and that
            // code go to extractError, and the result is built with status rather than
            // successBody.
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }

}
