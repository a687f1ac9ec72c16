package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_LinePartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.LineSyncMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/**
 * Adapts a stream of raw line-bundle responses into results that carry an
 * IWantTheseFromTheServerTracker.
 */
internal class LinesIWantTheseFromTheServerTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: LineSyncMapper,
) : h0_2<Response<V2SyncBundle_LinePartBase>, HttpClientResponse<IWantTheseFromTheServerTracker>> {

    override fun a(upstream: a0_2<Response<V2SyncBundle_LinePartBase>>): g0_2<HttpClientResponse<IWantTheseFromTheServerTracker>> {
        // All conversion happens in the Function; one instance is built per call here and reused
        // for every response.
        return upstream.map(
            LinesIWantTheseFromTheServerFunction(converter, mapper)
        )
    }
}
