/*
 * Sends a body while holding the mutex for one unit id, so calls for the same unit run one after
 * another. A registry cancellation becomes Sent when it is keyed by unit id, or Queued when keyed
 * by device session. Any other throwable becomes an AppError result.
 */
package com.garmin.smart.gix

import app.device.UnitId
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.CompletableJob

internal suspend inline fun GenericSyncSessionRegistry.executeUniqueToUnitId(
    unitId: UnitId,
    job: CompletableJob,
    crossinline body: suspend (job: CompletableJob) -> StartSyncResult
): StartSyncResult = try {
    getMutex(unitId).withLock { body(job) }
} catch (cancellationException: GenericSyncSessionRegistry.GenericSyncCancellationException) {
    when (cancellationException.method) {
        GenericSyncSessionRegistry.GenericSyncCancellationException.Method.UNIT_ID -> StartSyncResult.Started
        GenericSyncSessionRegistry.GenericSyncCancellationException.Method.DEVICE_SESSION_ID -> StartSyncResult.Accepted
    }
} catch (throwable: Throwable) {
    StartSyncResult.Error(throwable)
} finally {
    // This runs on every path, including the error ones, so a result is returned only after the
    // start job has been awaited.
    job.awaitStartJob()
}
