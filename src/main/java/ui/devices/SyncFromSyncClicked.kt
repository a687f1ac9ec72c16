/*
 * Starts a sync by the clicked device's unit ID with a null second argument. Events other than
 * SyncClicked throw on the cast.
 */
package ui.devices

import devices.toUnitId
import kotlinx.coroutines.CoroutineScope

internal fun syncFromSyncClicked(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent
): suspend CoroutineScope.() -> Unit = {
  fragment.deviceSyncService.startSync((event as DevicesScreenEvent.SyncClicked).model.unitId.toUnitId(), null)
}
