package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

internal class HaveResponseMapper(
        private val action: WebSyncAction.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> WebSyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): WebSyncEvent =
            it.toHaveResponseResult()

    /**
     * A null success body gives WebHttpErrorEvent with the response status, and nothing is saved.
     * Otherwise changes are logged before the event is built.
     */
    private fun HttpClientResponse<WebDigestModel>.toHaveResponseResult(): WebSyncEvent =
            this.successBody
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        processor.syncLogger.logRequestDigest(it)
                    }
                    ?.let { WebSyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: WebSyncEvent.WebHttpErrorEvent(this.status)
}
