package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncEvent2
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import sf.a0_2
import sf.g0_2
import sf.h0_2

class WhatChangesSuccessMap(
    private val action: SyncEvent2.WebRequestWebDigest,
    private val processor: InReachWebSyncServiceProcessor
) : h0_2<HttpClientResponse<WebDigestModel>, SyncEvent3> {
    /**
     * Errors from upstream or WhatChangesResponseMapper become an event from
     * ThrowableToFailureMapperAlt instead of failing the stream.
     */
    override fun a(upstream: a0_2<HttpClientResponse<WebDigestModel>>): g0_2<SyncEvent3> =
        upstream.map(FunctionAdapter(WhatChangesResponseMapper(action, processor))).onErrorReturn(ThrowableToFailureMapperAlt)
}
