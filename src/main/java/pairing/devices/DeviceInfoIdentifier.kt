/*
 * Adapts a DeviceInfoDTO and an optional byte payload to ServerDeviceData, returning the payload
 * as the secret key and the DTO as device info.
 */
package pairing.devices

import app.devicehost.ServerDelegate.ServerDeviceData
import com.garmin.device.pairing.devices.DeviceInfoDTO

internal class DeviceInfoIdentifier (
    private val deviceInfoDto: DeviceInfoDTO,
    private val payload: ByteArray? = null,
) : ServerDeviceData {
    override val secretKey: ByteArray?
        get() = payload

    override val deviceInfo: DeviceInfoDTO?
        get() = deviceInfoDto
}
