/*
 * Applies WebServerWantsSingleCallErrorMap4Response to each upstream response for line changes.
 * Failures go through WebSyncErrorMapper.toSyncError instead of SyncErrorMapper.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal class WebServerWantsSingleCallErrorMap4(
    val syncDataList: SyncChanges,
    val processor: LibrarySyncServiceProcessor
) : SingleTransformer<HttpClientResponse<*>, WebSyncEvent> {
    /**
     * Each apply call builds its mapper from the current syncDataList and processor.
     */
    override fun apply(upstream: Single<HttpClientResponse<*>>): SingleSource<WebSyncEvent> =
        upstream
            .map(WebServerWantsSingleCallErrorMap4Response(syncDataList, processor)::invoke)
            .onErrorReturn(WebSyncErrorMapper::toSyncError)
}
