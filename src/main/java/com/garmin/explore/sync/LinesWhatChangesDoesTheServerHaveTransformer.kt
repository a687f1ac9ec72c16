/*
 * Lifts LinesWhatChangesDoesTheServerHaveFunction into an RxJava SingleTransformer for composing
 * onto a Single of raw meta-object responses.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.ChangeSyncMapper
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Adapts a stream of raw meta-object responses into results that carry a
 * WebDigestModel.
 */
internal class LinesWhatChangesDoesTheServerHaveTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper,
): SingleTransformer<Response<V2SyncMetaObject>, HttpClientResponse<WebDigestModel>> {

    /**
     * The emitted response goes through a new function instance. An exception thrown there ends
     * the Single with onError, while upstream errors skip the mapping.
     */
    override fun apply(upstream: Single<Response<V2SyncMetaObject>>): SingleSource<HttpClientResponse<WebDigestModel>> {
        return upstream.map(
            LinesWhatChangesDoesTheServerHaveFunction(converter, mapper)
        )
    }
}
