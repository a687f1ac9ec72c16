package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent

internal class ServerWantsTheseErrorMapper(private val processor: InReachWebSyncServiceProcessor) : (HttpClientResponse<*>) -> SyncEvent3 {
    override fun invoke(response: HttpClientResponse<*>): SyncEvent3 {
        // Ok is reported as success without a validation warning.
        return if (response.status == ResponseStatus.Ok) {
            SyncEvent3.WebSendDataResponseSuccessEvent(SyncComponent.CONTACT)
        } else {
            // A non-Ok response with a parsable failure still gives a success event; only
            // unparsable ones become HTTP errors.
            processor.buildSyncFailure(response)?.let {
                SyncEvent3.WebSendDataResponseSuccessEvent(SyncComponent.CONTACT, listOf(it))
            } ?: SyncEvent3.WebHttpErrorEvent(response.status)
        }
    }
}
