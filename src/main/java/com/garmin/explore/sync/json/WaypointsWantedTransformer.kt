package com.garmin.explore.sync.json

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.json.serializationconverter.JsonWaypointConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/**
 * Transformer that converts an HTTP [Response] into an
 * [HttpClientResponse] of [IdPartsList].
 *
 * @param responseConverter helper object used for parsing a response
 * @param waypointConverter mapper object to convert a set of waypoints
 */
class WaypointsWantedTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val waypointConverter: JsonWaypointConverter
) : h0_2<Response<*>, HttpClientResponse> {

    override fun a(upstream: a0_2<Response<*>>): g0_2<HttpClientResponse> {
        return upstream.map { response ->
            val statusDate = responseConverter.parseDate(response.headers())
            val serverTime = response.code()

            return@map if (response.isSuccessful) {
                // A null body yields a result with null data and no error. A body of another type
                // fails the cast.
                val rawResponse = response.body() as WebWaypointsModelImpl?
                val data = rawResponse?.run { waypointConverter.toSyncChangeSet(this) }
                HttpClientResponse(null, data, statusDate, serverTime)
            } else {
                // Error results always carry null data. The status code is passed along so
                // extractError can use it.
                val errorStatus = responseConverter.extractError(response.d(), serverTime)
                HttpClientResponse(errorStatus, null, statusDate, serverTime)
            }
        }
    }
}
