package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse

class CollectionPartMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent =
            it.toWantedSingleResult()

    /**
     * Converts the body into collection-part changes without saving them. A null body gives
     * WebHttpErrorEvent carrying the response status.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): SyncEvent =
            this.successBody
                    ?.let { SyncEvent.WebSendAppDigestResponseEvent(it.toCollectionPartChanges()) }
                    ?: SyncEvent.WebHttpErrorEvent(this.status)
}
