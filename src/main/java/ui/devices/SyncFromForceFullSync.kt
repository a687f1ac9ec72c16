package ui.devices

import kotlinx.coroutines.CoroutineScope

/**
 * Syncs by the device's address and passes true (a new session); the cast requires ForceFullSyncClicked.
 */
internal fun syncFromForceFullSync(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent
): suspend CoroutineScope.() -> Unit = {
  fragment.deviceSyncService.startSync((event as DevicesScreenEvent.ForceFullSyncClicked).model.macAddress, true)
}
