package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

/**
 * Turns a chunked response body into waypoint payload data.
 */
class WebIWantChunkedSuccessMap1Response : Function1<HttpClientResponse<*>, SyncEvent3> {
    /**
     * A missing success body yields WebHttpErrorEvent with the status; a non-IdPartsList body
     * throws ClassCastException.
     */
    override fun invoke(response: HttpClientResponse<*>): SyncEvent3 =
        response.successBody?.let {
            SyncEvent3.WebRequestWebDataResponseEvent((it as IdPartsList<*, *>).toWaypointPayloadData())
        } ?: SyncEvent3.WebHttpErrorEvent(response.status)
}
