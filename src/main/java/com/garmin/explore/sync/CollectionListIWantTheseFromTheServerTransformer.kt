/*
 * Lifts CollectionListIWantTheseFromTheServerFunction into an RxJava SingleTransformer for use
 * with Single.compose, while the per-response branching stays in the function.
 */
package com.garmin.explore.sync

import app.activity.model.DataCollection
import app.device.UnitId
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_CollectionListPartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.CollectionListPartMapper
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Adapts a stream of raw collection-list bundle responses into results that carry an
 * IdPartsList.
 */
internal class CollectionListIWantTheseFromTheServerTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: CollectionListPartMapper,
) : SingleTransformer<Response<V2SyncBundle_CollectionListPartBase>, HttpClientResponse<IdPartsList<UnitId, DataCollection>>> {

    /**
     * Builds a fresh function from the two injected collaborators on every apply. A mapping or
     * extraction exception becomes the Single's onError, while upstream errors pass through
     * untouched.
     */
    override fun apply(upstream: Single<Response<V2SyncBundle_CollectionListPartBase>>): SingleSource<HttpClientResponse<IdPartsList<UnitId, DataCollection>>> {
        return upstream.map(
            CollectionListIWantTheseFromTheServerFunction(converter, mapper)
        )
    }
}
