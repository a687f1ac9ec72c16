/*
 * Presents a bare device id as ServerDeviceData, returning it as the unit id along with an
 * optional MAC address and no device info.
 */
package pairing.devices

import app.devicehost.ServerDelegate.ServerDeviceData
import com.garmin.device.pairing.devices.DeviceInfoDTO

internal class DeviceIdentifier (
    private val deviceId: Long,
    override val macAddress: String? = null,
) : ServerDeviceData {
    override val unitId: Long get() = deviceId

    override val deviceInfo: DeviceInfoDTO? get() = null
}
