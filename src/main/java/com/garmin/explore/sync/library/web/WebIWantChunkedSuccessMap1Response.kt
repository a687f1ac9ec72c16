/*
 * Maps a response's present success body to waypoint payload data. A null body becomes
 * WebHttpErrorEvent carrying the status.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

class WebIWantChunkedSuccessMap1Response : Function1<HttpClientResponse<*>, WebSyncEvent> {
    override fun invoke(response: HttpClientResponse<*>): WebSyncEvent =
        response.successBody?.let {
            // A body that is not an IdPartsList throws ClassCastException here, which Map1's
            // onErrorReturn then handles.
            WebSyncEvent.WebRequestWebDataResponseEvent((it as IdPartsList<*, *>).toWaypointPayloadData())
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
}
