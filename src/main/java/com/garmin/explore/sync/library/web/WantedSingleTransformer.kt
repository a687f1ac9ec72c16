package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class WantedSingleTransformer : SingleTransformer<HttpClientResponse<WebDigestResponseModel>, SyncEvent3> {
    /**
     * Failures upstream or while mapping are emitted as a SyncErrorMapper event rather than as a
     * stream error.
     */
    override fun apply(upstream: Single<HttpClientResponse<WebDigestResponseModel>>): SingleSource<SyncEvent3> =
            upstream
                    .map(FunctionMapper(WantedSingleMapper()))
                    .onErrorReturn(SyncErrorMapper)

}
