/*
 * Lifts CollectionListWhatDoesServerWantFunction into an RxJava SingleTransformer, so a Single of
 * raw meta-object responses can be composed into typed results.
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
 * Turns a stream of raw meta-object responses into results that carry a WebDigestResponseModel
 * for collection lists.
 */
internal class CollectionListWhatDoesServerWantTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper,
): SingleTransformer<Response<V2SyncMetaObject>, HttpClientResponse<WebDigestResponseModel>> {

    /**
     * map runs the function once on the single success value. Errors thrown there surface as
     * onError, and upstream errors skip the function.
     */
    override fun apply(upstream: Single<Response<V2SyncMetaObject>>): SingleSource<HttpClientResponse<WebDigestResponseModel>> {
        return upstream.map(
            CollectionListWhatDoesServerWantFunction(converter, mapper)
        )
    }
}
