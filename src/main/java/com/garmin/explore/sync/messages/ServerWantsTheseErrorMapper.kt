/*
 * Maps the server's reply to sent contact data into an event. A failure that buildSyncFailure can
 * build is still reported as contact success.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent

internal class ServerWantsTheseErrorMapper(private val processor: InReachWebSyncServiceProcessor) : (HttpClientResponse<*>) -> WebSyncEvent {
    override fun invoke(response: HttpClientResponse<*>): WebSyncEvent {
        // Ok is reported as success without a validation warning.
        return if (response.status == ResponseStatus.Ok) {
            WebSyncEvent.WebSendDataResponseSuccessEvent(SyncComponent.CONTACT)
        } else {
            // Only a null from buildSyncFailure turns the reply into a WebHttpErrorEvent.
            processor.buildSyncFailure(response)?.let {
                WebSyncEvent.WebSendDataResponseSuccessEvent(SyncComponent.CONTACT, listOf(it))
            } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
        }
    }
}
