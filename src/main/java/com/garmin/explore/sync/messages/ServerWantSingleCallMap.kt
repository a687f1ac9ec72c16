package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import sf.a0_2
import sf.g0_2
import sf.h0_2

class ServerWantSingleCallMap : h0_2<HttpClientResponse<WebDigestResponseModel>, SyncEvent3> {
    /**
     * Upstream and mapping errors become an event from ThrowableToFailureMapperAlt instead of
     * failing the stream.
     */
    override fun a(upstream: a0_2<HttpClientResponse<WebDigestResponseModel>>): g0_2<SyncEvent3> =
        upstream.map(FunctionAdapter(ServerWantSingleCallMapper())).onErrorReturn(ThrowableToFailureMapperAlt)
}
