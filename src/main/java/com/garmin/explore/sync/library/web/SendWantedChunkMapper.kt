package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.explore.sync.ExploreSyncService
import io.reactivex.Single

/** Sends one chunk of the app digest lines to the server. */
internal class SendWantedChunkMapper(
        private val thisChunked: SyncUpdates,
        private val processor: LibrarySyncServiceProcessor,
        private val action: WebSyncAction.WebSendAppDigest
) : (List<Pair<Any, Any>>) -> Single<WebSyncEvent> {
    override fun invoke(lines: List<Pair<Any, Any>>): Single<WebSyncEvent> =
            sendWantedChunk(lines)

    /**
     * Sends a copy of the chunk with the transactionHash of thisChunked. The cast throws
     * ClassCastException unless thisChunked is InternalContactUpdates.
     */
    private fun sendWantedChunk(lines: List<Pair<Any, Any>>): Single<WebSyncEvent> =
            SyncUpdates.InternalContactUpdates(
                    lines.toMap(),
                    (thisChunked as SyncUpdates.InternalContactUpdates).transactionHash)
                    .sendWantedDigestRequest()

    /**
     * Called for every chunk, so the serialization format is read from the provider each time a
     * chunk is sent.
     */
    private fun getLineDigest(webSyncApi: ExploreSyncService.SyncComponentFactory) =
            webSyncApi.createComponent(
                    action.syncUrlAndToken.syncUrl.toString(), processor.exploreSyncServiceSerializationProvider.get())

    private fun SyncUpdates.sendWantedDigestRequest(): Single<WebSyncEvent> =
            processor.sendWhatDoesServerWantsSingleRequest(this, getLineDigest(processor.exploreSyncServiceFactory), action.syncUrlAndToken.token)
}
