/*
 * Builds the send-result event for a batch of line changes, tagged with the sync component derived
 * from the changes' line type.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.explore.sync.websync.WebValidationWarning
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus

internal class WebServerWantsSingleCallErrorMap4Response(
    private val syncDataList: SyncChanges,
    private val processor: LibrarySyncServiceProcessor
) : Function1<HttpClientResponse<*>, WebSyncEvent> {
    override fun invoke(response: HttpClientResponse<*>): WebSyncEvent {
        // Warnings are settled first, so a non-Ok status with no derivable warning returns
        // WebHttpErrorEvent before syncDataList is cast.
        val warnings = if (response.status == ResponseStatus.Ok) {
            emptyList<WebValidationWarning>()
        } else {
            processor.toWebValidationWarning(response)?.let { listOf(it) }
                ?: return WebSyncEvent.WebHttpErrorEvent(response.status)
        }
        // Throws ClassCastException unless syncDataList is SyncChanges.LineChanges.
        return WebSyncEvent.WebSendDataResponseSuccessEvent(
            (syncDataList as SyncChanges.LineChanges).lineType.toSyncComponentFromLineType(),
            warnings
        )
    }
}
