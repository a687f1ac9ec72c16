/*
 * Maps a digest response to a completion event that also carries the transaction hash: a success
 * body is converted to changes for the action's component, logged, then cast to
 * InternalContactUpdates so its hash can be attached. No body gives a WebHttpErrorEvent.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.library.web.toChangesForComponent
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

internal class WhatChangesWithTransactionMapper(
    private val action: WebSyncAction.WebRequestWebDigest,
    private val processor: InReachWebSyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> WebSyncEvent {

    override fun invoke(response: HttpClientResponse<WebDigestModel>): WebSyncEvent {
        return response.successBody?.let {
            val updates = it.toChangesForComponent(action.webGetChangesComponent)
            // Logging comes before the cast, so changes of another kind are still logged before
            // the exception.
            processor.syncLogger.logRequestDigest(updates)
            // The changes must be InternalContact; any other SyncUpdates throws ClassCastException,
            // which the enclosing map converts.
            WebSyncEvent.WebRequestWebDigestCompleteEvent(updates, (updates as SyncUpdates.InternalContactUpdates).transactionHash)
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
    }
}
