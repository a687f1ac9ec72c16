package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class WebIWantChunkedSuccessMap4Response(
    private val syncDigestResponse: SyncItems
) : Function1<HttpClientResponse<*>, SyncEvent3> {
    /**
     * The digest is cast to SyncItems.LineItems only when a body exists; any other SyncItems
     * subtype throws ClassCastException.
     */
    override fun invoke(response: HttpClientResponse<*>): SyncEvent3 =
        response.successBody?.let {
            SyncEvent3.WebRequestWebDataResponseEvent(
                (it as IdPartsList<*, *>).toLinePayloadOfType((syncDigestResponse as SyncItems.LineItems).lineType)
            )
        } ?: SyncEvent3.WebHttpErrorEvent(response.status)
}
