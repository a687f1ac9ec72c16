package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

internal class HaveNormalizedDigestMapper(
        private val processor: LibrarySyncServiceProcessor,
        private val action: WebSyncAction.WebRequestWebDigest
) : (HttpClientResponse<WebDigestModel>) -> WebSyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): WebSyncEvent =
            it.toHaveResponseResult()

    /**
     * The body is normalized by the processor before changes for the component are extracted, then
     * logged before the event is built. A null body logs nothing and gives
     * WebHttpErrorEvent(status).
     */
    private fun HttpClientResponse<WebDigestModel>.toHaveResponseResult(): WebSyncEvent =
            this.successBody
                    ?.let(processor::removeExcludedIds)
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        processor.syncLogger.logRequestDigest(it)
                    }
                    ?.let { WebSyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: WebSyncEvent.WebHttpErrorEvent(this.status)
}
