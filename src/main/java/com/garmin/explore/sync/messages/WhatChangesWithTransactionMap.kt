/*
 * Rx transformer that maps each digest response through WhatChangesWithTransactionMapper, so a
 * ClassCastException from its cast, like any request error, becomes ThrowableToFailureMapperAlt's
 * result.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal class WhatChangesWithTransactionMap(
    private val action: WebSyncAction.WebRequestWebDigest,
    private val processor: InReachWebSyncServiceProcessor
) : SingleTransformer<HttpClientResponse<WebDigestModel>, WebSyncEvent> {
    override fun apply(upstream: Single<HttpClientResponse<WebDigestModel>>): SingleSource<WebSyncEvent> =
        upstream.map(FunctionAdapter(WhatChangesWithTransactionMapper(action, processor))).onErrorReturn(ThrowableToFailureMapperAlt)
}
