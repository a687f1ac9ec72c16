package ui.devices

import analytics.DisplayCurrentActivityDeviceName
import analytics.ExploreAnalytics
import androidx.lifecycle.lifecycleScope
import com.garmin.explore.sync.library.device.SyncState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A sync is started first, then status is read; event.device!! throws when the event has no
 * device. The returned Job is the analytics launch, not awaited.
 */
internal fun handleCurrentActivityToggle(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent.ToggleCurrentActivitySync
): suspend CoroutineScope.() -> Job = {
  fragment.deviceFragmentHelper.syncDevice(
    fragment.requireContext(), fragment.parentFragmentManager, event.device!!
  )
  val state = fragment.deviceSyncStatusProvider.currentSyncStatus?.state
  if (!event.enabled && state is SyncState.InProgress) {
    // Only switching the toggle off while a sync is in progress cancels it, before the new setting
    // is stored.
    fragment.deviceSyncService.cancelSync(DeviceInfoFragment.getUnitIdOf(fragment))
  }
  fragment.deviceSettingsRepository.setCurrentActivityEnabled(
    DeviceInfoFragment.getUnitIdOf(fragment), event.enabled
  )
  fragment.lifecycleScope.launch(block = trackDisplayCurrentActivity(fragment, event))
}

/**
 * Launched in the fragment's lifecycleScope, so tracking is cancelled if that lifecycle ends
 * first.
 */
private fun trackDisplayCurrentActivity(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent.ToggleCurrentActivitySync
): suspend CoroutineScope.() -> Unit = {
  // Falls back to the fragment's own device name when no tracking name is known
  val deviceName = fragment.eventTrackingDeviceNameHelper
    .getDeviceName(DeviceInfoFragment.getUnitIdOf(fragment))
    ?: DeviceInfoFragment.getDeviceNameOf(fragment)
  fragment.exploreAnalytics.trackEvent(
    ExploreAnalytics.Event.DisplayCurrentActivity,
    ExploreAnalytics.Parameter.DisplayCurrentActivityState.fromEnabled(event.enabled),
    DisplayCurrentActivityDeviceName(deviceName)
  )
}
