package com.garmin.smart.gix

import app.device.UnitId
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.z_2

internal suspend inline fun GenericSyncSessionRegistry.executeUniqueToUnitId(
    unitId: UnitId,
    job: z_2,
    crossinline body: suspend (job: z_2) -> StartSyncResult
): StartSyncResult = try {
    // Bodies for the same unit run one at a time under this unit's mutex.
    getMutex(unitId).withLock { body(job) }
} catch (cancellationException: GenericSyncSessionRegistry.GenericSyncCancellationException) {
    // A registry cancellation is not an error. Cancelled by unit id counts as Started, by device
    // session id as Accepted.
    when (cancellationException.method) {
        GenericSyncSessionRegistry.GenericSyncCancellationException.Method.UNIT_ID -> StartSyncResult.Started
        GenericSyncSessionRegistry.GenericSyncCancellationException.Method.DEVICE_SESSION_ID -> StartSyncResult.Accepted
    }
} catch (throwable: Throwable) {
    StartSyncResult.StartError(throwable)
} finally {
    // Runs after every outcome, including errors.
    job.awaitStartJob()
}
