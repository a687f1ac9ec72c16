package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

internal class CollectionListDigestMapper(
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> SyncEvent3 {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): SyncEvent3 =
            it.toHaveResponseResult()

    /**
     * No action is needed: the whole body becomes collection-list changes. These are logged before
     * the event; a null body logs nothing and reports the status.
     */
    private fun HttpClientResponse<WebDigestModel>.toHaveResponseResult(): SyncEvent3 =
            this.successBody
                    ?.toCollectionListUpdates()
                    ?.also {
                        processor.syncLogger.logRequestDigest(it)
                    }
                    ?.let { SyncEvent3.WebRequestWebDigestCompleteEvent(it) } ?: SyncEvent3.WebHttpErrorEvent(this.status)
}
