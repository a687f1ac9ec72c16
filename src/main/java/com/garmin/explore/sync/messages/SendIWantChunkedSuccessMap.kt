/*
 * Rx transformer that maps each response through SendIWantChunkedResponseMapper and replaces any
 * error, from the request or the mapper, with the event ThrowableToFailureMapperAlt returns.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class SendIWantChunkedSuccessMap : SingleTransformer<HttpClientResponse<IdPartsList<*, *>>, WebSyncEvent> {
    override fun apply(upstream: Single<HttpClientResponse<IdPartsList<*, *>>>): SingleSource<WebSyncEvent> =
        upstream.map(FunctionAdapter(SendIWantChunkedResponseMapper())).onErrorReturn(ThrowableToFailureMapperAlt)
}
