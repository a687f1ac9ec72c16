/*
 * Turns the upstream Retrofit response into an HttpClientResponse whose success body is an
 * IdPartsList of UUID to MapItem. A 2xx body of WebWaypointsModelImpl is converted by
 * JsonWaypointConverter.toSyncChangeSet. Any non-2xx status is passed with its error body to
 * RetrofitResponseConverter.extractError. The date parsed from the headers and the status code go
 * into the result either way.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.json.serializationconverter.JsonWaypointConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import app.activity.model.MapItem
import java.util.UUID
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Transformer that converts an HTTP [Response] into an
 * [HttpClientResponse] of [IdPartsList].
 *
 * @param responseConverter helper object used for parsing a response
 * @param waypointConverter mapper object to convert a set of waypoints
 */
internal class WaypointsWantedTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val waypointConverter: JsonWaypointConverter
) : SingleTransformer<Response<*>, HttpClientResponse<IdPartsList<UUID, MapItem>>> {

    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<IdPartsList<UUID, MapItem>>> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            // serverTime is the HTTP status code; it goes in as code on success and positionally
            // on failure.
            val serverTime = response.code()

            return@map if (response.isSuccessful) {
                // A null body yields a null successBody rather than an error. A body of another
                // type fails the Single with ClassCastException.
                val rawResponse = response.body() as WebWaypointsModelImpl?
                val data = rawResponse?.run { waypointConverter.toSyncChangeSet(this) }
                HttpClientResponse(successBody = data, headers = statusDate, code = serverTime)
            } else {
                val errorStatus = responseConverter.extractError(response.errorBody(), serverTime)
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
