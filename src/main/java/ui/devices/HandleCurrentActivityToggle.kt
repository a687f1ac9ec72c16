package ui.devices

import analytics.DisplayCurrentActivityDeviceName
import analytics.ExploreAnalytics
import androidx.lifecycle.lifecycleScope
import com.garmin.explore.sync.library.device.DeviceTransfer
import devices.toUnitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A sync is started first, then status is read; event.model!! throws when the event has no
 * device. The returned Job is the analytics launch, not awaited.
 */
internal fun handleCurrentActivityToggle(
  fragment: DeviceInfoFragment,
  event: DevicesScreenEvent.ToggleCurrentActivitySync
): suspend CoroutineScope.() -> Job = {
  fragment.deviceSyncService.startSync(event.model!!.unitId.toUnitId(), null)
  val state = fragment.messagingStatusProvider.getState().syncDirection
  if (!event.value && (state is DeviceTransfer.ToDevice || state is DeviceTransfer.FromDevice)) {
    // Only switching the toggle off while a sync is in progress cancels it, before the new setting
    // is stored.
    fragment.deviceSyncService.stopSyncSessionForUnit(fragment.unitId, true)
  }
  fragment.activeLineDataSource.setShouldSyncActiveLines(fragment.unitId, event.value)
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
    .getDeviceNameForEventTracking(fragment.unitId)
    ?: fragment.deviceName.orEmpty()
  fragment.analyticsManager.trackEvent(
    ExploreAnalytics.Event.DisplayCurrentActivity,
    ExploreAnalytics.Parameter.DisplayCurrentActivityState.fromEnabled(event.value),
    DisplayCurrentActivityDeviceName(deviceName)
  )
}
