package ui.devices

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class CompanionUnpairViewContent(
  private val companionDeviceName: String,
  private val fragment: DeviceInfoFragment
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Runs the body only when the changed flags say inputs may differ or the composer is not
    // skipping; otherwise the whole group is skipped.
    if (changed and 0xb != 2 || !composer.skipping) {
      // Trace markers are emitted only while tracing is active, and each start must stay paired
      // with the end below.
      if (isTraceInProgress()) {
        traceEventStart(1991211826, changed, -1,
            "ui.devices.DeviceInfoFragment.displayCompanionDeviceUnpairingDialog.<anonymous>.<anonymous>.<anonymous> (DeviceInfoFragment.kt:768)")
      }

      CompanionDeviceUnpairingDialog(companionDeviceName, DeviceInfoFragment.getUnitIdOf(fragment),
          fragment.alphaDeviceInfoProvider, fragment.appSettingsStore, {
        // The unit id is read when the callback fires, not when the dialog is built.
        DeviceInfoFragment.deleteCompanionDeviceCallback(fragment,
            DeviceInfoFragment.getUnitIdOf(fragment))
      }, composer, 4672)

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
