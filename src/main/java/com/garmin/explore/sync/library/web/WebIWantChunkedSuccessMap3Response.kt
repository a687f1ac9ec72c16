package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

internal class WebIWantChunkedSuccessMap3Response(
    private val processor: LibrarySyncServiceProcessor
) : Function1<HttpClientResponse<*>, SyncEvent3> {
    /**
     * The body's collection lists lose the entries the processor keeps off the web; a missing body
     * yields WebHttpErrorEvent.
     */
    override fun invoke(response: HttpClientResponse<*>): SyncEvent3 =
        response.successBody?.let { idParts ->
            val collectionList = processor.removeExcludedCollectionListEntries((idParts as IdPartsList<*, *>).toCollectionListPayload())
            SyncEvent3.WebRequestWebDataResponseEvent(collectionList)
        } ?: SyncEvent3.WebHttpErrorEvent(response.status)
}
