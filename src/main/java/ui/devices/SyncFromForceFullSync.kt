package ui.devices

import kotlinx.coroutines.CoroutineScope

/**
 * Same as syncFromSyncClicked but passes true; the cast requires ForceFullSyncClicked.
 */
internal fun syncFromForceFullSync(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent
): suspend CoroutineScope.() -> Unit = {
  fragment.deviceFragmentHelper.syncDevice(
    fragment.requireContext(),
    fragment.parentFragmentManager,
    (event as DevicesScreenEvent.ForceFullSyncClicked).device,
    true
  )
}
