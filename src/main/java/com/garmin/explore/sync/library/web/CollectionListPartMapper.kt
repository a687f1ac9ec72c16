package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class CollectionListPartMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent3 {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent3 =
            it.toWantedSingleResult()

    /**
     * Converts the body with toCollectionListPartChanges. A missing body becomes WebHttpErrorEvent
     * carrying the response status, and nothing is stored.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): SyncEvent3 =
            this.successBody
                    ?.let { SyncEvent3.WebSendAppDigestResponseEvent(it.toCollectionListItems()) }
                    ?: SyncEvent3.WebHttpErrorEvent(this.status)
}
