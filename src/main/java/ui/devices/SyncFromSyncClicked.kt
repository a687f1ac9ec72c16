package ui.devices

import kotlinx.coroutines.CoroutineScope

/**
 * Cast throws unless the event is SyncClicked; no trailing flag, unlike syncFromForceFullSync.
 */
internal fun syncFromSyncClicked(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent
): suspend CoroutineScope.() -> Unit = {
  fragment.deviceFragmentHelper.syncDevice(
    fragment.requireContext(),
    fragment.parentFragmentManager,
    (event as DevicesScreenEvent.SyncClicked).device
  )
}
