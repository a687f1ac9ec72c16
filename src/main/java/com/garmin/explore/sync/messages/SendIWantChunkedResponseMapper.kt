/*
 * Turns an HTTP response into a sync event: a success body becomes a
 * WebRequestWebDataResponseEvent with its contact payload, and no body gives a WebHttpErrorEvent
 * with the response status.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.library.web.toContactPayload
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

class SendIWantChunkedResponseMapper : (HttpClientResponse<IdPartsList<*, *>>) -> WebSyncEvent {
    override fun invoke(response: HttpClientResponse<IdPartsList<*, *>>): WebSyncEvent {
        return response.successBody?.let { it ->
            WebSyncEvent.WebRequestWebDataResponseEvent(it.toContactPayload())
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
    }
}
