/*
 * Rx transformer that maps each digest response through ServerWantSingleCallMapper and replaces
 * any error, from the request or the mapper, with the event ThrowableToFailureMapperAlt returns.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class ServerWantSingleCallMap : SingleTransformer<HttpClientResponse<WebDigestResponseModel>, WebSyncEvent> {
    override fun apply(upstream: Single<HttpClientResponse<WebDigestResponseModel>>): SingleSource<WebSyncEvent> =
        upstream.map(FunctionAdapter(ServerWantSingleCallMapper())).onErrorReturn(ThrowableToFailureMapperAlt)
}
