/*
 * Lifts LinesIWantTheseFromTheServerFunction into an RxJava SingleTransformer, so a Single of raw
 * line-bundle responses composes into a Single of typed results.
 */
package com.garmin.explore.sync

import app.activity.model.ActivityRecord
import java.util.UUID
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_LinePartBase
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.LineSyncMapper
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Adapts a stream of raw line-bundle responses into results that carry an
 * IdPartsList.
 */
internal class LinesIWantTheseFromTheServerTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: LineSyncMapper,
) : SingleTransformer<Response<V2SyncBundle_LinePartBase>, HttpClientResponse<IdPartsList<UUID, ActivityRecord>>> {

    /**
     * A new function is built from the injected converter and mapper on each apply. Exceptions it
     * throws become onError of the resulting Single, and upstream errors pass through unchanged.
     */
    override fun apply(upstream: Single<Response<V2SyncBundle_LinePartBase>>): SingleSource<HttpClientResponse<IdPartsList<UUID, ActivityRecord>>> {
        return upstream.map(
            LinesIWantTheseFromTheServerFunction(converter, mapper)
        )
    }
}
