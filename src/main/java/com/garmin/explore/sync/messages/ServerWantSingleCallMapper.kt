package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.library.web.toContactItems
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class ServerWantSingleCallMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent3 {
    override fun invoke(response: HttpClientResponse<WebDigestResponseModel>): SyncEvent3 {
        // A missing success body becomes an HTTP error event with the response status; nothing is
        // converted.
        return response.successBody?.let { it ->
            SyncEvent3.WebSendAppDigestResponseEvent(it.toContactItems())
        } ?: SyncEvent3.WebHttpErrorEvent(response.status)
    }
}
