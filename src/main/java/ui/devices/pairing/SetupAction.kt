package ui.devices.pairing

import com.garmin.device.pairing.devices.DeviceInfoDTO

/**
 * What a setup screen asks its host to do outside the screen: turn Bluetooth or location on,
 * ask for a permission, sign in, open the device's subscription or Garmin Connect.
 */
sealed class SetupAction {
    object EnableBluetooth : SetupAction()
    object BluetoothPermission : SetupAction()
    object EnableLocation : SetupAction()
    object LocationPermission : SetupAction()
    object SignIn : SetupAction()
    data class OpenSubscription(val deviceInfo: DeviceInfoDTO) : SetupAction()
    data class OpenConnect(val profileId: Long) : SetupAction()
}
