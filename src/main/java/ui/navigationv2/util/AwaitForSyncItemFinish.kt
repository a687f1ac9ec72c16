/*
 * Waits for one library item to reach a device by racing an item-specific sync response against
 * the device's overall sync finishing, then cancels whichever wait loses.
 */
package ui.navigationv2.util

import app.device.UnitId
import com.garmin.explore.library.datastore.CollectionObjectReference
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import ui.navigationv2.model.NavigationItem

private suspend fun NavigationCapableDevicesHelper.awaitForSyncItemFinish(
    navigationItem: NavigationItem.LibraryItem,
    unitId: UnitId,
) = coroutineScope {
    val syncItemDeferred = async {
        // Every item type other than POINT takes the line path.
        if (navigationItem.itemType != CollectionObjectReference.Type.POINT) {
            awaitForLineSyncResponse(unitId, navigationItem.itemUuid)
        } else {
            awaitForWaypointSyncResponse(unitId, navigationItem.itemUuid)
        }
    }

    // This is launched as a Job, so only its completion matters to the select below, not any
    // value.
    val syncFinished = launch {
        awaitForSyncDeviceToFinish(
            deviceUnitId = unitId
        )
    }

    // Whichever finishes first decides the result; a finished device sync counts as success
    select {
        syncItemDeferred.onAwait { syncFinished.cancel(); it }
        syncFinished.onJoin { syncItemDeferred.cancel(); true }
    }
}
