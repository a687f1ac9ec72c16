/*
 * This predicate returns false only while a DEVICE-type sync lock is held for this unitId; any
 * other lock type or unit gives true.
 */
package ui.navigationv2.util

import com.garmin.explore.sync.library.SyncLockState
import com.garmin.explore.sync.library.SyncLockType
import app.device.UnitId

internal class SyncDeviceFinishedCheck(
    private val unitId: UnitId,
) : suspend (SyncLockState) -> Boolean {
    override suspend fun invoke(status: SyncLockState) =
        status.lockType != SyncLockType.DEVICE || status.unitId != unitId
}
