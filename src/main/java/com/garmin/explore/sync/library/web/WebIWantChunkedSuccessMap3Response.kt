package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse

internal class WebIWantChunkedSuccessMap3Response(
    private val processor: LibrarySyncServiceProcessor
) : Function1<HttpClientResponse<*>, WebSyncEvent> {
    /**
     * The body's collection lists lose the entries the processor keeps off the web; a missing body
     * yields WebHttpErrorEvent.
     */
    override fun invoke(response: HttpClientResponse<*>): WebSyncEvent =
        response.successBody?.let { idParts ->
            val collectionList = processor.removeExcludedCollectionListEntries((idParts as IdPartsList<*, *>).toCollectionListPayload())
            WebSyncEvent.WebRequestWebDataResponseEvent(collectionList)
        } ?: WebSyncEvent.WebHttpErrorEvent(response.status)
}
