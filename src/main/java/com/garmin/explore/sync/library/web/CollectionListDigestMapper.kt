package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

internal class CollectionListDigestMapper(
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> WebSyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): WebSyncEvent =
            it.toHaveResponseResult()

    /**
     * No action is needed: the whole body becomes collection-list changes. These are logged before
     * the event; a null body logs nothing and reports the status.
     */
    private fun HttpClientResponse<WebDigestModel>.toHaveResponseResult(): WebSyncEvent =
            this.successBody
                    ?.toCollectionListUpdates()
                    ?.also {
                        processor.syncLogger.logRequestDigest(it)
                    }
                    ?.let { WebSyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: WebSyncEvent.WebHttpErrorEvent(this.status)
}
