/*
 * Turns a digest response into a sync event: a success body becomes a
 * WebSendAppDigestResponseEvent with its contact items, and no body gives a WebHttpErrorEvent with
 * the response status.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.library.web.toContactItems
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

class ServerWantSingleCallMapper : (HttpClientResponse<WebDigestResponseModel>) -> WebSyncEvent {
    override fun invoke(response: HttpClientResponse<WebDigestResponseModel>): WebSyncEvent {
        return response.successBody?.let { it ->
            WebSyncEvent.WebSendAppDigestResponseEvent(it.toContactItems())
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
    }
}
