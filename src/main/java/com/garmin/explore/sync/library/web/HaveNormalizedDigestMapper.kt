package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncAction
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse

class HaveNormalizedDigestMapper(
        private val processor: LibrarySyncServiceProcessor,
        private val action: SyncAction.WebRequestWebDigest
) : (HttpClientResponse<WebDigestModel>) -> SyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): SyncEvent =
            it.toHaveResponseResult()

    /**
     * The body is normalized by the processor before changes for the component are extracted, then
     * saved before the event is built. A null body saves nothing and gives
     * WebHttpErrorEvent(status).
     */
    private fun HttpClientResponse<WebDigestModel>.toHaveResponseResult(): SyncEvent =
            this.successBody
                    ?.let(processor::normalizeDigest)
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        processor.collectionStore.save(it)
                    }
                    ?.let { SyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: SyncEvent.WebHttpErrorEvent(this.status)
}
