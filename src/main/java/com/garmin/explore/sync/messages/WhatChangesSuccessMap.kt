/*
 * Rx transformer that maps each digest response through a WhatChangesResponseMapper built from
 * this action and processor, and replaces any error, from the request or the mapper, with
 * ThrowableToFailureMapperAlt's result.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal class WhatChangesSuccessMap(
    private val action: WebSyncAction.WebRequestWebDigest,
    private val processor: InReachWebSyncServiceProcessor
) : SingleTransformer<HttpClientResponse<WebDigestModel>, WebSyncEvent> {
    override fun apply(upstream: Single<HttpClientResponse<WebDigestModel>>): SingleSource<WebSyncEvent> =
        upstream.map(FunctionAdapter(WhatChangesResponseMapper(action, processor))).onErrorReturn(ThrowableToFailureMapperAlt)
}
