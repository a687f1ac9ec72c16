package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse

class LineFlagsMapper(
        private val digest: SyncUpdates
) : (HttpClientResponse<WebDigestResponseModel>) -> SyncEvent3 {
    override fun invoke(it: HttpClientResponse<WebDigestResponseModel>): SyncEvent3 =
            it.toDigestSingleResult()

    /**
     * digest must be LineUpdates, whose lineType is needed to read the flags. Any other kind
     * throws ClassCastException, but only when a body is present.
     */
    private fun HttpClientResponse<WebDigestResponseModel>.toDigestSingleResult(): SyncEvent3 =
            this.successBody
                    ?.let { SyncEvent3.WebSendAppDigestResponseEvent(it.toLineItems((digest as SyncUpdates.LineUpdates).lineType)) }
                    ?: SyncEvent3.WebHttpErrorEvent(this.status)
}
