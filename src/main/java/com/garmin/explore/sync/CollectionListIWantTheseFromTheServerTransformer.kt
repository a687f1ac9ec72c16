package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_CollectionListPartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.CollectionListPartMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/**
 * Adapts a stream of raw collection-list bundle responses into results that carry an
 * IWantTheseFromTheServerTracker.
 */
internal class CollectionListIWantTheseFromTheServerTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: CollectionListPartMapper,
) : h0_2<Response<V2SyncBundle_CollectionListPartBase>, HttpClientResponse<IWantTheseFromTheServerTracker>> {

    override fun a(upstream: a0_2<Response<V2SyncBundle_CollectionListPartBase>>): g0_2<HttpClientResponse<IWantTheseFromTheServerTracker>> {
        // The Function holds the conversion; one instance is built per call here and applied to
        // every response.
        return upstream.map(
            CollectionListIWantTheseFromTheServerFunction(converter, mapper)
        )
    }
}
