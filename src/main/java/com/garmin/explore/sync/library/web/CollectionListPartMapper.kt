package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse

class CollectionListPartMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent =
            it.toWantedSingleResult()

    /**
     * Converts the body with toCollectionListPartChanges. A missing body becomes WebHttpErrorEvent
     * carrying the response status, and nothing is stored.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): SyncEvent =
            this.successBody
                    ?.let { SyncEvent.WebSendAppDigestResponseEvent(it.toCollectionListPartChanges()) }
                    ?: SyncEvent.WebHttpErrorEvent(this.status)
}
