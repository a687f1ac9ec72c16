package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

internal class WantedSingleMapper : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent3 {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent3 =
            it.toWantedSingleResult()

    /**
     * Only the body's waypoint-flag changes are carried, and nothing is saved. A null body becomes
     * WebHttpErrorEvent with the status.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toWantedSingleResult(): SyncEvent3 =
            this.successBody
                    ?.let { SyncEvent3.WebSendAppDigestResponseEvent(it.toWaypointItems()) }
                    ?: SyncEvent3.WebHttpErrorEvent(this.status)
}
