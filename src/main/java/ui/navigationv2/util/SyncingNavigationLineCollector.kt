/*
 * Reduces sync status values to a pair of unit id and whether the item being synced is a
 * navigation line.
 */
package ui.navigationv2.util

import app.device.UnitId
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncItemType
import com.garmin.explore.sync.library.device.SyncStatus
import kotlinx.coroutines.flow.FlowCollector

class SyncingNavigationLineCollector<T>(private val downstream: FlowCollector<Pair<UnitId, Boolean>>) :
    FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Each value is cast to SyncStatus, so a value of any other type throws
            // ClassCastException.
            val syncStatus = value as SyncStatus

           (syncStatus.syncDirection as? DeviceTransfer.FromDevice)?.device?.unitId?.let {
                    // Emits only for transfers from a device with a non-null unit id; all other
                    // values are skipped.
                    unitId -> downstream.emit(unitId to (syncStatus.syncItemType == SyncItemType.NavigationLine))
            }
    }
}
