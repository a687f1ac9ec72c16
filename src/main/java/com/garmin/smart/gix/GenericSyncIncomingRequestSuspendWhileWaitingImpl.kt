/*
 * Lets callers suspend until a unit reports a matching session start or session end, within a time
 * limit. Each wait adds an entry holding its continuation to a shared list and removes it in
 * finally, whether it was resumed, timed out or cancelled. The resume methods scan that list and
 * hand matching entries a session id or an end reason. A report that arrives before the wait has
 * registered finds no entry and is not kept.
 */
package com.garmin.smart.gix

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class GenericSyncIncomingRequestSuspendWhileWaitingImpl : GixValueHandler {
    // Callers suspended until a matching session start or session end arrives. Waits run on the
    // default dispatcher's threads, so each read-then-assign below holds the lock.
    @Volatile
    private var sessionStartWaiters = emptyList<WaitForSessionStartEntry>()
    @Volatile
    private var sessionCompleteWaiters = emptyList<WaitForSessionCompleteEntry>()

    override suspend fun waitForSessionStart(
        unitId: UnitId,
        predicate: (extension: GixServiceModel.GixServiceExtensions.GixServiceExtension) -> Boolean,
    ): UInt {
        return withContext(Dispatchers.Default) {
            try {
                // After 10 seconds without a matching start, TimeoutCancellationException reaches
                // the caller. The call does not return a default value.
                withTimeout(10_000) {
                    suspendCancellableCoroutine { cont ->
                        synchronized(this@GenericSyncIncomingRequestSuspendWhileWaitingImpl) {
                            sessionStartWaiters = sessionStartWaiters +
                                    WaitForSessionStartEntry(unitId, predicate, cont)
                        }
                    }
                }
            } finally {
                synchronized(this@GenericSyncIncomingRequestSuspendWhileWaitingImpl) {
                    // Removes every entry for this unit whose predicate is the same object as this
                    // one, since lambdas compare by identity.
                    sessionStartWaiters = sessionStartWaiters.filterNot {
                        it.unitId == unitId && it.predicate == predicate
                    }
                }
            }
        }
    }

    override suspend fun waitForSessionComplete(unitId: UnitId, sessionId: UInt): SessionEndReason? {
        return withContext(Dispatchers.Default) {
            try {
                // The limit here is 30 seconds. The result is whatever reason the resume call
                // passed, so null is possible.
                withTimeout(30_000) {
                    suspendCancellableCoroutine { cont ->
                        synchronized(this@GenericSyncIncomingRequestSuspendWhileWaitingImpl) {
                            sessionCompleteWaiters = sessionCompleteWaiters +
                                    WaitForSessionCompleteEntry(unitId, sessionId, cont)
                        }
                    }
                }
            } finally {
                synchronized(this@GenericSyncIncomingRequestSuspendWhileWaitingImpl) {
                    sessionCompleteWaiters = sessionCompleteWaiters.filterNot {
                        it.unitId == unitId && it.sessionId == sessionId
                    }
                }
            }
        }
    }

    suspend fun resumeWaitingForSessionComplete(unitId: UnitId, sessionId: UInt, reason: SessionEndReason?) {
        return withContext(Dispatchers.Default) {
            // Iterates the list as read once. Lists are replaced, never mutated, so waits added
            // meanwhile don't disturb this loop.
            sessionCompleteWaiters.forEach {
                if (it.unitId == unitId && it.sessionId == sessionId) {
                    // Every entry for the same unit and session is resumed, so several callers all
                    // get the same reason.
                    it.continuation.resume(reason)
                }
            }
        }
    }

    suspend fun resumeWaitingForSessionStart(
        unitId: UnitId,
        ext: GixServiceExtension?,
        sessionId: UInt,
    ) {
        // With no extension there is nothing to test predicates against, so no start waiter is
        // resumed.
        if (ext != null) {
            withContext(Dispatchers.Default) {
                sessionStartWaiters.forEach {
                    // Each waiter's own predicate decides whether this extension is the start it
                    // waits for.
                    if (it.unitId == unitId && it.predicate.invoke(ext)) {
                        it.continuation.resume(sessionId)
                    }
                }
            }
        }
    }

    /**
     * Pairs a start waiter's unit and predicate with the continuation that receives the session
     * id.
     */
    data class WaitForSessionStartEntry(
        val unitId: UnitId,
        val predicate: (extension: GixServiceExtension) -> Boolean,
        val continuation: Continuation<UInt>,
    )

    /**
     * Pairs an end waiter's unit and session with the continuation that receives the end reason.
     */
    data class WaitForSessionCompleteEntry(
        val unitId: UnitId,
        val sessionId: UInt,
        val continuation: Continuation<SessionEndReason?>,
    )
}
