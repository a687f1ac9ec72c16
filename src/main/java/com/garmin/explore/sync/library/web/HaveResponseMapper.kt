package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncAction
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse

internal class HaveResponseMapper(
        private val action: SyncAction.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> SyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): SyncEvent =
            it.toHaveResponseResult()

    /**
     * A null success body gives WebHttpErrorEvent with the response status, and nothing is saved.
     * Otherwise changes are saved to collectionStore before the event is built, so downstream sees
     * them stored.
     */
    private fun HttpClientResponse<WebDigestModel>.toHaveResponseResult(): SyncEvent =
            this.successBody
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        processor.collectionStore.save(it)
                    }
                    ?.let { SyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: SyncEvent.WebHttpErrorEvent(this.status)
}
