package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import sf.a0_2
import sf.g0_2
import sf.h0_2

class WebIWantChunkedSuccessMap4(val syncDigestResponse: SyncItems) : h0_2<HttpClientResponse, SyncEvent3> {
    /**
     * Every call builds a response mapper bound to this digest's line type; errors go through
     * toSyncResult.
     */
    override fun a(upstream: a0_2<HttpClientResponse>): g0_2<SyncEvent3> =
        upstream
            .map(WebIWantChunkedSuccessMap4Response(syncDigestResponse)::invoke)
            .onErrorReturn { it.toSyncResult() }
}
