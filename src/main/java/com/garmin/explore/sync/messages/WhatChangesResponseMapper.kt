/*
 * Maps a digest response to an event: a success body is converted to the changes for the action's
 * component, logged and wrapped in a WebRequestWebDigestCompleteEvent; no body gives a
 * WebHttpErrorEvent.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.library.web.toChangesForComponent
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

internal class WhatChangesResponseMapper(
    private val action: WebSyncAction.WebRequestWebDigest,
    private val processor: InReachWebSyncServiceProcessor
) : (HttpClientResponse<WebDigestModel>) -> WebSyncEvent {

    override fun invoke(response: HttpClientResponse<WebDigestModel>): WebSyncEvent {
        return response.successBody?.let {
            val updates = it.toChangesForComponent(action.webGetChangesComponent)
            // Logging runs only on the success path, so failed responses are never logged here.
            processor.syncLogger.logRequestDigest(updates)
            WebSyncEvent.WebRequestWebDigestCompleteEvent(updates)
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
    }
}
