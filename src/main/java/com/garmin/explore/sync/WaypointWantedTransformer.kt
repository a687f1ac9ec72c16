/*
 * Maps a response whose body is a V2SyncBundle_WaypointPartBase into an HttpClientResponse holding
 * an IdPartsList of MapItem keyed by UUID. On a 2xx code the bundle goes to WaypointBundleMapper.
 * On any other code the error body goes to the converter. The date header and the code are copied
 * into both kinds of result.
 */
package com.garmin.explore.sync

import app.activity.model.MapItem
import java.util.UUID
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response
import app.sync.mapping2.WaypointBundleMapper

/**
 * Maps a Retrofit response carrying a waypoint sync bundle to an HttpClientResponse of
 * IdPartsList, converting the body with mapper.fromProto.
 */
class WaypointWantedTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: WaypointBundleMapper
) : SingleTransformer<Response<SyncV2.V2SyncBundle_WaypointPartBase>, HttpClientResponse<IdPartsList<UUID, MapItem>>> {

    /**
     * Each response goes through the map step. A failure thrown inside it ends the returned Single
     * with that error instead of a value.
     */
    override fun apply(upstream: Single<Response<SyncV2.V2SyncBundle_WaypointPartBase>>): SingleSource<HttpClientResponse<IdPartsList<UUID, MapItem>>> =
            upstream.map { response ->
                val dateHeader = converter.parseDate(response.headers())
                // Captured before branching so both results report the same code.
                val code = response.code()
                // Retrofit counts only codes from 200 to 299 as successful.
                if (response.isSuccessful) {
                    // A null body skips fromProto and leaves successBody null, so callers must
                    // handle a success result that carries no list.
                    HttpClientResponse(
                            successBody = response.body()?.let(mapper::fromProto),
                        headers = dateHeader,
                        code = code
                    )
                } else {
                    // The error branch never reads a body, only errorBody, which extractError
                    // turns into a status for the given code.
                    HttpClientResponse(
                        status = converter.extractError(response.errorBody(), code),
                        headers = dateHeader,
                        code = code
                    )
                }
            }
}
