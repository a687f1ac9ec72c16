package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class CollectionListPartTransformer : SingleTransformer<HttpClientResponse<WebDigestResponseModel>, SyncEvent3> {
    /**
     * Failures upstream or while mapping are turned into a SyncErrorMapper event instead of ending
     * the Single with an error.
     */
    override fun apply(upstream: Single<HttpClientResponse<WebDigestResponseModel>>): SingleSource<SyncEvent3> =
            upstream
                    .map(FunctionMapper(CollectionListPartMapper()))
                    .onErrorReturn(SyncErrorMapper)

}
