/*
 * Sends one slice of contact updates to ask the server what it wants, turning the pairs into a map
 * and keeping the transaction hash of the whole chunk.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.Single

internal class ServerWantsChunkSender(
    private val chunked: SyncUpdates,
    private val processor: InReachWebSyncServiceProcessor,
    private val action: WebSyncAction.WebSendAppDigest
) : (List<Pair<Any, Any>>) -> Single<WebSyncEvent> {
    override fun invoke(list: List<Pair<Any, Any>>): Single<WebSyncEvent> {
        // chunked must be InternalContactUpdates or the cast throws; if a key repeats in the list,
        // toMap keeps the last pair.
        val subChunk = SyncUpdates.InternalContactUpdates(list.toMap(), (chunked as SyncUpdates.InternalContactUpdates).transactionHash)
        // A new component is created on every call, from the action's sync URL as a string and the
        // processor's serialization provider.
        return processor.sendWhatDoesServerWantSingleCall(
            subChunk,
            processor.exploreSyncServiceFactory.createComponent(action.syncUrlAndToken.syncUrl.toString(), processor.exploreSyncServiceSerializationProvider.get()),
            action.syncUrlAndToken.token
        )
    }
}
