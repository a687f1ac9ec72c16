package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncEvent2
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

/**
 * Constructor order is action then processor, the reverse of HaveNormalizedDigestMapper.
 */
internal class LineDigestMapper(
        private val action: SyncEvent2.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> SyncEvent3 {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): SyncEvent3 =
            it.toLineDigestResult()

    /**
     * Changes for action.webGetChangesComponent are saved first, then wrapped; a null body saves
     * nothing and gives WebHttpErrorEvent(status).
     */
    private fun HttpClientResponse<WebDigestModel>.toLineDigestResult(): SyncEvent3 =
            this.successBody
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        processor.collectionStore.save(it)
                    }
                    ?.let { SyncEvent3.WebRequestWebDigestCompleteEvent(it) } ?: SyncEvent3.WebHttpErrorEvent(this.status)
}
