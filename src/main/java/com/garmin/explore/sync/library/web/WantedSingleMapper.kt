package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse

internal class WantedSingleMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent =
            it.toWantedSingleResult()

    /**
     * Only the body's waypoint-flag changes are carried, and nothing is saved. A null body becomes
     * WebHttpErrorEvent with the status.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): SyncEvent =
            this.successBody
                    ?.let { SyncEvent.WebSendAppDigestResponseEvent(it.toWaypointFlagsChanges()) }
                    ?: SyncEvent.WebHttpErrorEvent(this.status)
}
