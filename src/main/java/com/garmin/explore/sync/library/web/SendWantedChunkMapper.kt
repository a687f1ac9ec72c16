package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent2
import com.garmin.explore.sync.websync.SyncEvent3
import sf.Single

/** Sends one chunk of the app digest lines to the server. */
internal class SendWantedChunkMapper(
        private val thisChunked: SyncUpdates,
        private val processor: LibrarySyncServiceProcessor,
        private val action: SyncEvent2.WebSendAppDigest
) : (List<Line>) -> Single<SyncEvent3> {
    override fun invoke(lines: List<Line>): Single<SyncEvent3> =
            sendWantedChunk(lines)

    /**
     * Sends a copy of the chunk with the transactionHash of thisChunked. The cast throws
     * ClassCastException unless thisChunked is InternalContactUpdates.
     */
    private fun sendWantedChunk(lines: List<Line>): Single<SyncEvent3> =
            SyncUpdates.InternalContactUpdates(
                    lines.toList(),
                    (thisChunked as SyncUpdates.InternalContactUpdates).transactionHash)
                    .sendWantedDigestRequest()

    /**
     * Called for every chunk, so the app transaction id is read from the provider each time a
     * chunk is sent.
     */
    private fun getLineDigest(webSyncApi: WebSyncApi) =
            webSyncApi.getLineDigest(
                    action.syncUrlAndToken.url.toString(), processor.appTransactionIdProvider.get())

    private fun SyncUpdates.sendWantedDigestRequest(): Single<SyncEvent3> =
            processor.sendWantedDigestRequest(this, getLineDigest(processor.webSyncApi), action.syncUrlAndToken.token)
}
