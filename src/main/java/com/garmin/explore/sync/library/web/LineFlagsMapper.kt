/*
 * Maps a digest response to a WebSendAppDigestResponseEvent of line items, typed by the lineType
 * of the digest given at construction. With no success body it gives WebHttpErrorEvent(status).
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

class LineFlagsMapper(
        private val digest: SyncUpdates
) : (HttpClientResponse<WebDigestResponseModel>) -> WebSyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): WebSyncEvent =
            it.toDigestSingleResult()

    /**
     * digest must be a SyncUpdates.LineUpdates, or the cast throws ClassCastException. The cast
     * runs only when a body is present.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toDigestSingleResult(): WebSyncEvent =
            this.successBody
                    ?.let { WebSyncEvent.WebSendAppDigestResponseEvent(it.toLineItems((digest as SyncUpdates.LineUpdates).lineType)) }
                    ?: WebSyncEvent.WebHttpErrorEvent(this.status)
}
