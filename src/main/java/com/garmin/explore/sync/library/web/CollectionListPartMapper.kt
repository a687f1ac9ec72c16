/*
 * Maps one HTTP response with a digest-response body to one sync event.
 * CollectionListPartTransformer uses it as the mapping step of its Single chain.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

class CollectionListPartMapper : (HttpClientResponse<WebDigestResponseModel>) -> WebSyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): WebSyncEvent =
            it.toWantedSingleResult()

    /**
     * Only a null success body falls back to WebHttpErrorEvent with the response status. Any
     * present body is turned into collection-list items.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): WebSyncEvent =
            this.successBody
                    ?.let { WebSyncEvent.WebSendAppDigestResponseEvent(it.toCollectionListItems()) }
                    ?: WebSyncEvent.WebHttpErrorEvent(this.status)
}
