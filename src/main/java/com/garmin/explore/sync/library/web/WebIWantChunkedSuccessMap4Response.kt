/*
 * Converts a response body to line payload data of the digest's line type, or to WebHttpErrorEvent
 * when the body is missing.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

class WebIWantChunkedSuccessMap4Response(
    private val syncDigestResponse: SyncItems
) : Function1<HttpClientResponse<*>, WebSyncEvent> {
    override fun invoke(response: HttpClientResponse<*>): WebSyncEvent =
        response.successBody?.let {
            // Both casts throw unless the body is an IdPartsList and the digest is
            // SyncItems.LineItems. The digest is cast only when a body exists.
            WebSyncEvent.WebRequestWebDataResponseEvent(
                (it as IdPartsList<*, *>).toLinePayloadOfType((syncDigestResponse as SyncItems.LineItems).lineType)
            )
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
}
