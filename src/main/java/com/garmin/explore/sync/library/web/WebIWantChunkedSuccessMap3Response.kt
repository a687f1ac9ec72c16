package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class WebIWantChunkedSuccessMap3Response(
    private val processor: LibrarySyncServiceProcessor
) : Function1<HttpClientResponse, SyncEvent3> {
    /**
     * The body is built into a collection list bundle by the processor before payload conversion;
     * a missing body yields WebHttpErrorEvent.
     */
    override fun invoke(response: HttpClientResponse): SyncEvent3 =
        response.successBody?.let { idParts ->
            val collectionList = processor.toCollectionListBundle(idParts as IdPartsList)
            SyncEvent3.WebRequestWebDataResponseEvent(collectionList.toCollectionListPayload())
        } ?: SyncEvent3.WebHttpErrorEvent(response.status)
}
