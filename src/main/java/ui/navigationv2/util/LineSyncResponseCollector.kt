/*
 * Watches consecutive sync statuses, each arriving as a (next, previous) pair, and emits whether
 * the item identified by uuid was sent successfully to the device with unitId.
 * LineSyncResponseFlow passes each upstream pair into emit, which matches it to one of two
 * transition cases and then either emits a Boolean or emits nothing. A pair that fits neither case
 * produces no emission, so downstream only sees decided outcomes.
 */
package ui.navigationv2.util

import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncReadStatus
import com.garmin.explore.sync.library.device.SyncStatus
import app.device.UnitId
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

// Collector for the mapNotNull transformation
class LineSyncResponseCollector(
    private val downstream: FlowCollector<Any?>,
    private val unitId: UnitId,
    private val uuid: UUID,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val (nextSyncStatus, prevSyncStatus) = value as Pair<*, *>
        val nextSyncStatusCasted = nextSyncStatus as SyncStatus
        val prevSyncStatusCasted = prevSyncStatus as SyncStatus
        // Check if the previous sync status has a direction of finished.
        val result = when {
            // Because && binds tighter than ||, this case means the previous status is Finished,
            // or the direction has switched from FromDevice to ToDevice. In this case a Boolean is
            // always emitted, and it is false when any check fails.
            prevSyncStatusCasted.syncDirection == DeviceTransfer.Finished ||
                nextSyncStatusCasted.syncDirection is DeviceTransfer.ToDevice &&
                prevSyncStatusCasted.syncDirection is DeviceTransfer.FromDevice -> {
                // After a Finished previous status, the next status need not be ToDevice; the as?
                // cast then yields null and the result is false.
                val device = nextSyncStatusCasted.syncDirection as? DeviceTransfer.ToDevice
                device != null &&
                    device.device.unitId == unitId &&
                    nextSyncStatusCasted.syncItemUuid == uuid &&
                    nextSyncStatusCasted.syncReadStatus == SyncReadStatus.SUCCESS
            }
            nextSyncStatusCasted.syncDirection is DeviceTransfer.ToDevice &&
                prevSyncStatusCasted.syncDirection is DeviceTransfer.ToDevice -> {
                val direction1 = nextSyncStatusCasted.syncDirection as DeviceTransfer.ToDevice
                val direction2 = prevSyncStatusCasted.syncDirection as DeviceTransfer.ToDevice
                // Both statuses must target this unit, and the item must have just changed to
                // uuid, so repeated statuses for the same item emit nothing.
                if (direction1.device.unitId == unitId &&
                    direction2.device.unitId == unitId &&
                    nextSyncStatusCasted.syncItemUuid == uuid &&
                    prevSyncStatusCasted.syncItemUuid != uuid
                ) {
                    nextSyncStatusCasted.syncReadStatus == SyncReadStatus.SUCCESS
                } else {
                    null
                }
            }
            else -> null
        }
        if (result != null) {
            downstream.emit(result)
        }
    }
}
