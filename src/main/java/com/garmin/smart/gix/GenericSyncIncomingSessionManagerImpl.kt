package com.garmin.smart.gix

import app.device.UnitId
import app.model.RequestResult
import kotlinx.coroutines.Job

/**
 * Generic sync implementation of [GixJobRunner] for an [ItemSyncChannel] with a [GixValueHandler] and [GenericSyncSessionRegistry].
 *
 * The current cursor is fetched from the [ItemSyncChannel] first. If the channel [accepts][ItemSyncChannel.accepts] it,
 * a device session whose responses the channel [can handle][ItemSyncChannel.canHandle] is awaited, registered for the
 * job and followed until it ends.
 */
class GenericSyncIncomingSessionManagerImpl(
    private val waiter: GixValueHandler,
    private val genericSyncSessionRegistry: GenericSyncSessionRegistry
) : GixJobRunner {

    override suspend fun requestSyncAndContinueUntilComplete(
        incomingGenericSyncDataSource: ItemSyncChannel,
        job: Job,
        unitId: UnitId
    ): StartSyncResult {
        // The cursor comes first; a device session is only awaited after the channel has fetched
        // and accepted it.
        val incomingCursorResult = incomingGenericSyncDataSource.requestStartSync(unitId)

        // Any result other than success ends the sync here without awaiting a session.
        if (incomingCursorResult !is RequestResult.Success) {
            return incomingCursorResult.mapReceiveResult()
        }

        if (!incomingGenericSyncDataSource.accepts(incomingCursorResult.message)) {
            return StartSyncResult.Rejected
        }

        // Wait for a device session whose responses the data source can handle
        val sessionId = waiter.waitForSessionStart(
            unitId = unitId,
            predicate = { incomingGenericSyncDataSource.canHandle(it) }
        )

        // No session was obtained, so nothing is registered and the sync reports Busy.
        if (sessionId == null) {
            return StartSyncResult.Busy
        }

        // Registered before following the session, so sessions matched by this job include it
        // while it runs.
        genericSyncSessionRegistry.registerSession(
            job = job,
            sessionId = sessionId
        )
        val sessionEndReason = waiter.waitForSessionComplete(unitId, sessionId)
        // A session that ends without a reason is reported as Unavailable, not as a completion.
        return if (sessionEndReason == null) {
            StartSyncResult.Unavailable
        } else {
            StartSyncResult.CompletedWithReason(sessionEndReason)
        }
    }

    /**
     * Only Failure carries a cause. Idle and Loading map to a start that was never sent.
     */
    private fun RequestResult<*>.mapReceiveResult() = when (this) {
        is RequestResult.Success -> StartSyncResult.Error(IllegalStateException()) // Not expected: only called for results that are not a success

        is RequestResult.Failure -> StartSyncResult.Error(cause)
        is RequestResult.Idle -> StartSyncResult.FailedToSendStartSync(ServiceResult.Cancelled)
        is RequestResult.Loading -> StartSyncResult.FailedToSendStartSync(ServiceResult.NotStarted)
    }
}
