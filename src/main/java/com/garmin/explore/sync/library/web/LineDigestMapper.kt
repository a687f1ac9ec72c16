/*
 * Turns a digest HTTP response into a WebRequestWebDigestCompleteEvent. The event holds only the
 * changes for the component named by the action, and the processor's sync logger records them on
 * the way.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

/**
 * The action and the processor are read only while a response is mapped, and neither is changed
 * here.
 */
internal class LineDigestMapper(
        private val action: WebSyncAction.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> WebSyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestModel>): WebSyncEvent =
            it.toLineDigestResult()

    /**
     * Changes for action.webGetChangesComponent are logged first, then wrapped; a null body logs
     * nothing and gives WebHttpErrorEvent(status).
     */
    private fun HttpClientResponse<WebDigestModel>.toLineDigestResult(): WebSyncEvent =
            this.successBody
                    ?.toChangesForComponent(action.webGetChangesComponent)
                    ?.also {
                        // Logging runs inside also, so the chain still passes the extracted
                        // changes on unchanged. An exception thrown here is not caught in this
                        // class.
                        processor.syncLogger.logRequestDigest(it)
                    }
                    ?.let { WebSyncEvent.WebRequestWebDigestCompleteEvent(it) } ?: WebSyncEvent.WebHttpErrorEvent(this.status)
}
