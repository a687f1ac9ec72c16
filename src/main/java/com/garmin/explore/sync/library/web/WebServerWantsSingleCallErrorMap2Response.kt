package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent

internal class WebServerWantsSingleCallErrorMap2Response(
    private val processor: LibrarySyncServiceProcessor
) : Function1<HttpClientResponse<*>, SyncEvent3> {
    override fun invoke(response: HttpClientResponse<*>): SyncEvent3 {
        return SyncEvent3.WebSendDataResponseSuccessEvent(
            SyncComponent.COLLECTION,
            if (response.status == ResponseStatus.Ok) {
                emptyList()
            } else {
                // With no validation warning, this return replaces the whole success event with
                // WebHttpErrorEvent.
                processor.toWebValidationWarning(response)?.let { listOf(it) }
                    ?: return SyncEvent3.WebHttpErrorEvent(response.status)
            }
        )
    }
}
