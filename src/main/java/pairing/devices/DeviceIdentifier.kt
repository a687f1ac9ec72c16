package pairing.devices

import app.devicehost.ServerDelegate.ServerDeviceData
import com.garmin.device.pairing.devices.DeviceInfoDTO

internal class DeviceIdentifier (
    private val deviceId: Long,
    private val macAddress: String? = null,
) : ServerDeviceData {
    /**
     * The id is returned unchanged. Only the MAC address is optional.
     */
    override fun getUnitId(): Long = deviceId

    /**
     * This identifier never carries device info.
     */
    override fun getDeviceInfo(): DeviceInfoDTO? = null

    override fun getMacAddress(): String? = macAddress
}
