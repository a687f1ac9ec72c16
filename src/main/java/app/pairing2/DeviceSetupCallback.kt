/*
 * Merges setup-progress and pairing-status callbacks, adding a required onSetupFinished and an
 * onDeviceInfoReceived that is empty by default.
 */
package app.pairing2

import analytics.AnalyticsDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO

interface DeviceSetupCallback : SetupProgressCallback, PairingStatusListener {

    fun onDeviceInfoReceived(deviceInfoDTO: DeviceInfoDTO) {
    }

    fun onSetupFinished(deviceInfoDto: DeviceInfoDTO, analyticsDevice: AnalyticsDevice?)
}
