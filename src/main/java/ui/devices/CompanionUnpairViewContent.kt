package ui.devices

import androidx.compose.runtime.Composable

/**
 * The device screen's companion unpairing sheet (the decompiler's Function2 class: the Compose
 * compiler writes the composer and trace calls itself).
 */
@Composable
internal fun CompanionUnpairView(
  companionDeviceName: String,
  fragment: DeviceInfoFragment
) {
      CompanionDeviceUnpairingDialog(companionDeviceName, fragment.unitId,
          fragment.alphaDeviceInfoProvider, fragment.appSettingsStore, {
        // The unit id is read when the callback fires, not when the dialog is built.
        fragment.deleteCompanionDevice(fragment.unitId)
      })
}
