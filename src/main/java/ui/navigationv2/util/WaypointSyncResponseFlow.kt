/*
 * Turns a stream of (previous, current) sync status pairs into Boolean results for one waypoint on
 * one device. A value is emitted only when the transfer finished, when it switched from to-device
 * to from-device, or when the waypoint left the pending list mid-send to the same device. All
 * other transitions emit nothing.
 */
package ui.navigationv2.util

import app.device.UnitId
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncReadStatus
import com.garmin.explore.sync.library.device.SyncStatus
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class WaypointSyncResponseFlow(
    private val source: Flow<Pair<SyncStatus, SyncStatus>>,
    private val unitId: UnitId,
    private val uuid: UUID
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            it.let { (previousSyncStatus, currentSyncStatus) ->
                // Debug description of the transition; it is built but not logged
                "Previous sync state = $previousSyncStatus current sync state = $currentSyncStatus"
                // Example: a previous ToDevice status for this unit that lists the uuid with read
                // SUCCESS, followed by Finished, yields true. The same transition for another
                // unit, or with a previous status that is not ToDevice, yields false rather than
                // nothing.
                val maybeResponse = if (currentSyncStatus.syncDirection == DeviceTransfer.Finished
                    || (previousSyncStatus.syncDirection is DeviceTransfer.ToDevice
                            && currentSyncStatus.syncDirection is DeviceTransfer.FromDevice)
                )
                    (previousSyncStatus.syncDirection as? DeviceTransfer.ToDevice)?.let { previousDirection ->
                        previousDirection.device.unitId == unitId
                                && previousSyncStatus.waypointsUUID.contains(uuid)
                                && previousSyncStatus.syncReadStatus == SyncReadStatus.SUCCESS
                    } ?: false
                else {
                    val previousDirection = previousSyncStatus.syncDirection
                    val currentDirection = currentSyncStatus.syncDirection

                    // The waypoint left the pending list while syncing to the same device
                    if (previousDirection is DeviceTransfer.ToDevice
                        && currentDirection is DeviceTransfer.ToDevice
                        && previousDirection.device.unitId == unitId
                        && currentDirection.device.unitId == unitId
                        && previousSyncStatus.waypointsUUID.contains(uuid)
                        && !currentSyncStatus.waypointsUUID.contains(uuid)) {
                        // The result mirrors the previous read status, so a failed read still
                        // emits false.
                        previousSyncStatus.syncReadStatus == SyncReadStatus.SUCCESS
                    } else {
                        null
                    }
                }
                // A null result means the transition says nothing about this waypoint, so nothing
                // is emitted.
                maybeResponse?.let { collector.emit(it) }
            }
        }
    }
}
