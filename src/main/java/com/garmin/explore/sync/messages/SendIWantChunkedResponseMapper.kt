package com.garmin.explore.sync.messages

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.library.web.toContactPayload
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class SendIWantChunkedResponseMapper : (HttpClientResponse<IdPartsList<*, *>>) -> SyncEvent3 {
    override fun invoke(response: HttpClientResponse<IdPartsList<*, *>>): SyncEvent3 {
        // Without a success body, the response status is reported as an HTTP error event.
        return response.successBody?.let { it ->
            SyncEvent3.WebRequestWebDataResponseEvent(it.toContactPayload())
        } ?: SyncEvent3.WebHttpErrorEvent(response.status)
    }
}
