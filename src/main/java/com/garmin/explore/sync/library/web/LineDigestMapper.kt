package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncAction
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse

/**
 * Constructor order is action then processor, the reverse of HaveNormalizedDigestMapper.
 */
internal class LineDigestMapper(
        private val action: SyncAction.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> SyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): SyncEvent =
            it.toLineDigestResult()

    /**
     * Changes for action.webGetChangesComponent are saved first, then wrapped; a null body saves
     * nothing and gives WebHttpErrorEvent(status).
     */
    private fun HttpClientResponse<WebDigestModel>.toLineDigestResult(): SyncEvent =
            this.successBody
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        processor.collectionStore.save(it)
                    }
                    ?.let { SyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: SyncEvent.WebHttpErrorEvent(this.status)
}
