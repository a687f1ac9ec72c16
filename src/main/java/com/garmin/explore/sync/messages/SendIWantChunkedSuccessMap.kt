package com.garmin.explore.sync.messages

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import sf.a0_2
import sf.g0_2
import sf.h0_2

class SendIWantChunkedSuccessMap : h0_2<HttpClientResponse<IdPartsList>, SyncEvent3> {
    /**
     * Errors from upstream or the mapper become an event from ThrowableToFailureMapperAlt instead
     * of propagating.
     */
    override fun a(upstream: a0_2<HttpClientResponse<IdPartsList>>): g0_2<SyncEvent3> =
        upstream.map(FunctionAdapter(SendIWantChunkedResponseMapper())).onErrorReturn(ThrowableToFailureMapperAlt)
}
