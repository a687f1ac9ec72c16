package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class CollectionPartMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent3 {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent3 =
            it.toWantedSingleResult()

    /**
     * Converts the body into collection-part changes without saving them. A null body gives
     * WebHttpErrorEvent carrying the response status.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): SyncEvent3 =
            this.successBody
                    ?.let { SyncEvent3.WebSendAppDigestResponseEvent(it.toCollectionItems()) }
                    ?: SyncEvent3.WebHttpErrorEvent(this.status)
}
