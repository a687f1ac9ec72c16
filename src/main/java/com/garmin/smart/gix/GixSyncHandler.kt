package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GenericSyncSession.ItemRequests
import app.device.UnitId
import kotlin.math.min

internal class GixSyncHandler(
    val remoteDeviceInterface: GixRequestSender,
    val receiver: GenericSyncSession,
    val unitId: UnitId,
    private val config: GixServiceModel.GixServiceExtensions
) {
    /**
     * Gets single batch worth of references from the first group and removes them from the list of
     * references that still need to be sent.
     */
    fun ItemRequests.removeReferencesForNextRequest(maxReferencesPerRequest: UInt?): List<GixServiceModel.ItemReference> {
        // An empty group list throws here, so callers must only ask for a batch while at least one
        // group remains.
        val bundle = getGroups().getOrNull(0) ?: throw IllegalStateException()
        // The group's own limit comes first, then the device's; a single reference when no limit
        // is known.
        val referencesPerRequest = bundle.maxReferencesPerRequest?.toInt()
            ?: maxReferencesPerRequest?.toInt()
            ?: 1
        // Clamping keeps subList in range: 10 references with a limit of 4 gives 4, and 3
        // references with a limit of 4 gives 3. An empty group yields an empty batch.
        val batchSize = min(bundle.references.size, referencesPerRequest)
        val referencesToSend = bundle.references.subList(0, batchSize)
        // The batch is always taken from the start of group 0.
        removeReferences(referencesToSend, setOf(0))
        return referencesToSend
    }

    /**
     * Builds a [GixServiceModel.ItemListRequest] from the previous sync's cursor, if it exists. Otherwise,
     * builds a starter ItemListRequest object.
     */
    fun buildSessionRequest(deviceSessionId: UInt?, nextListOffset: UInt?): GixServiceModel.ItemListRequest {
        // Both values null starts a new session. Both present resumes from the previous cursor.
        // Exactly one present is an inconsistent cursor and throws.
        return if (nextListOffset == null && deviceSessionId == null) {
            // No previous session: send the current config.
            GixServiceModel.ItemListRequest(sessionId = null, config = config, listOffset = null, maxItemRefCount = null)
        } else if (nextListOffset != null && deviceSessionId != null) {
            GixServiceModel.ItemListRequest(
                sessionId = deviceSessionId,
                config = null,
                listOffset = nextListOffset,
                maxItemRefCount = null
            )
        } else {
            throw IllegalStateException("Unknown Device Session ID")
        }
    }

    /**
     * Maps the state returned by the receiver to the matching [SendResult].
     */
    fun ReceiveState.mapReceiverResult(): SendResult = when (this) {
        is ReceiveState.FailedToSend -> SendResult.FailedToSend(error)
        is ReceiveState.InvalidResponse -> SendResult.Error(genericSyncError)
        is ReceiveState.ReceiverException -> SendResult.Error(ResponseFailure.AppError(e))
        is ReceiveState.Normal -> SendResult.Aborted
        // A Normal state reaching this mapping is treated like an empty receive; both abort.
        ReceiveState.ReceiveEmpty -> SendResult.Aborted
    }

    /**
     * Maps a sync response to the matching [SendResult].
     */
    fun SyncResponse.mapSendResult(): SendResult = when (this) {
        is SyncResponse.FailedToSend -> SendResult.FailedToSend(error)
        is SyncResponse.InvalidResponse -> SendResult.Error(genericSyncError)
        is SyncResponse.ReceiverException -> SendResult.Error(ResponseFailure.AppError(e))
        is SyncResponse.ResponseEmpty -> SendResult.Aborted
    }

    /**
     * Both mappers use exhaustive `when`, so adding a subtype here or to SyncResponse requires a
     * matching SendResult branch.
     */
    sealed class ReceiveState {
        /**
         * A session id is always present, while nextListOffset and maxReferencesPerRequest may be
         * unknown.
         */
        data class Normal(
            val itemRequests: ItemRequests,
            val deviceSessionId: UInt,
            val nextListOffset: UInt?,
            val maxReferencesPerRequest: UInt?
        ) : ReceiveState()

        data class FailedToSend(val error: ServiceResult) : ReceiveState()
        data class InvalidResponse(val genericSyncError: ResponseFailure) : ReceiveState()
        data class ReceiverException(val e: Throwable) : ReceiveState()

        object ReceiveEmpty : ReceiveState()
    }

    sealed class SendState {
        object Sending : SendState()
        object Sent : SendState()

        data class FailedToSend(val error: ServiceResult) : SendState()
    }

    sealed class SyncResponse {
        data class FailedToSend(
            val error: ServiceResult
        ) : SyncResponse()

        data class InvalidResponse(
            val genericSyncError: ResponseFailure
        ) : SyncResponse()

        data class ReceiverException(val e: Throwable) : SyncResponse()

        object ResponseEmpty : SyncResponse()
    }
}
