package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.ChangeSyncMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/**
 * Adapts a stream of raw meta-object responses into results that carry a
 * WhatChangesDoesTheServerHaveTracker for collection lists.
 */
internal class CollectionListWhatChangesDoesTheServerHaveTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper,
) : h0_2<Response<V2SyncMetaObject>, HttpClientResponse<WhatChangesDoesTheServerHaveTracker>> {

    override fun a(upstream: a0_2<Response<V2SyncMetaObject>>): g0_2<HttpClientResponse<WhatChangesDoesTheServerHaveTracker>> {
        // Conversion is delegated to the Function; one instance is built per call here and reused
        // per response.
        return upstream.map(
            CollectionListWhatChangesDoesTheServerHaveFunction(converter, mapper)
        )
    }
}
