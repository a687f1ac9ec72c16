package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import sf.a0_2
import sf.g0_2
import sf.h0_2

class WebServerWantsSingleCallErrorMap4(
    val syncDataList: SyncChanges,
    val processor: LibrarySyncServiceProcessor
) : h0_2<HttpClientResponse, SyncEvent3> {
    /**
     * Unlike the other mappers here, upstream errors go through WebSyncErrorMapper.toSyncError
     * rather than toSyncResult.
     */
    override fun a(upstream: a0_2<HttpClientResponse>): g0_2<SyncEvent3> =
        upstream
            .map(WebServerWantsSingleCallErrorMap4Response(syncDataList, processor)::invoke)
            .onErrorReturn(WebSyncErrorMapper::toSyncError)
}
