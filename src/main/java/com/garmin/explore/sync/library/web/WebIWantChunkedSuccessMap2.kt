package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import sf.a0_2
import sf.g0_2
import sf.h0_2

class WebIWantChunkedSuccessMap2 : h0_2<HttpClientResponse, SyncEvent3> {
    /**
     * Each response maps through WebIWantChunkedSuccessMap2Response; upstream errors are mapped
     * through toSyncResult.
     */
    override fun a(upstream: a0_2<HttpClientResponse>): g0_2<SyncEvent3> =
        upstream
            .map(WebIWantChunkedSuccessMap2Response()::invoke)
            .onErrorReturn { it.toSyncResult() }
}
