/*
 * Reports the result of sending waypoint data. An Ok status gives a success event with no
 * warnings. Any other status gives one processor-derived validation warning, or WebHttpErrorEvent
 * when none is derived.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent

internal class WebServerWantsSingleCallErrorMap1Response(
    private val processor: LibrarySyncServiceProcessor
) : Function1<HttpClientResponse<*>, WebSyncEvent> {
    override fun invoke(response: HttpClientResponse<*>): WebSyncEvent {
        return WebSyncEvent.WebSendDataResponseSuccessEvent(
            SyncComponent.WAYPOINT,
            if (response.status == ResponseStatus.Ok) {
                emptyList()
            } else {
                // This return exits invoke outright, so no success event is built when
                // toWebValidationWarning yields null.
                processor.toWebValidationWarning(response)?.let { listOf(it) }
                    ?: return WebSyncEvent.WebHttpErrorEvent(response.status)
            }
        )
    }
}
