package app.devicehost

import android.content.Context
import com.garmin.device.filetransfer.core.agent.xml.DeviceXmlReadAgent
import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.operations.ConfigurePermissionsUtil
import com.garmin.gfdi.DeviceInfo
import analytics.AnalyticsDevice
import java.util.UUID

interface PairingDeviceCallback : XmlMessageHandler {
    override fun sendXmlMessage(deviceInfo: DeviceInfo, message: Pair<ByteArray?, UUID?>)

    override fun receiveXmlMessage(deviceInfo: DeviceInfo): Pair<ByteArray?, UUID?>

    /**
     * Complete the pairing of a Bluetooth device with the host.
     * @param deviceInfo DeviceInfoDTO object containing the device info
     * @param applicationKey the device's application key
     * @param analytics The relevant information when a device is associated.
     * @param ediv encryption diversifier
     * @param rand rand used to generate LTK
     * @param ltk the long term key for establishing a BLE connection.
     */
    fun completePairing(
        deviceInfo: DeviceInfoDTO,
        applicationKey: String?,
        analytics: AnalyticsDevice?,
        ediv: ByteArray?,
        rand: ByteArray?,
        ltk: ByteArray?
    )

    /**
     * Get details about a specific device.
     */
    fun getDeviceDetails(unitId: Long): Map<*, *>

    /**
     * The MAC addresses stored for a unit, keyed by their position; empty for an unknown unit.
     */
    fun getDevices(unitId: Long): Map<Long, String>

    /**
     * Determine whether a device exists in the database.
     */
    fun isDeviceKnown(unitId: Long): Boolean

    /**
     * Store the keys associated with pairing a BLE device with the host.
     * @param macAddress MAC Address
     * @param ediv encryption diversifier
     * @param rand rand used to generate LTK
     * @param ltk the long term key for establishing a BLE connection.
     */
    fun storeKeys(macAddress: String, ediv: ByteArray, rand: ByteArray, ltk: ByteArray)

    /**
     * Begin the device pairing initialization.
     * @param state the PairingState
     * @param context Application context
     * @param settingsId the device's settings (category) id
     */
    fun startPairing(
        state: PairingState,
        context: Context,
        settingsId: String?,
        callback: ResultCallback
    )

    /**
     * Forget a previously initialized device.
     * @param context The application context used to get the device preferences
     * @param unitId A UnitId representing a device.
     */
    fun forgetDevice(context: Context, unitId: Long, settingsId: String?, callback: ResultCallback?)

    fun isPermissionGranted(deviceInfo: DeviceInfo, permission: Int): Boolean
    fun getRequestId(deviceInfo: DeviceInfo, permission: Int): Long
    fun setPermission(deviceInfo: DeviceInfo, permission: Int, granted: Boolean)
    fun sendUpdatedXml(deviceInfo: DeviceInfo, bytes: ByteArray)

    /**
     * The result is untyped, so the receiver must know what each call delivers, including null.
     */
    interface ResultCallback {
        fun onResult(result: Any?)
    }

    /**
     * Default bodies for the interface. Each takes the implementing callback explicitly as `this`.
     */
    open class DeviceCallbackDefaults {
        companion object {
            /**
             * Does nothing, so no permission change is recorded by this default.
             */
            fun applyPermission(
                `this`: PairingDeviceCallback,
                deviceInfo: DeviceInfo,
                permission: Int,
                granted: Boolean
            ) {

            }

            fun checkPermission(
                `this`: PairingDeviceCallback,
                deviceInfo: DeviceInfo,
                permission: Int,
            ): Boolean {
                // A null answer from hasPermission counts as not granted.
                return ConfigurePermissionsUtil.hasPermission(deviceInfo, permission) ?: false
            }

            /**
             * Always -1, whatever the device or permission.
             */
            fun defaultRequestId(`this`: PairingDeviceCallback, deviceInfo: DeviceInfo, permission: Int) = -1L

            fun sendXmlUpdate(`this`: PairingDeviceCallback, deviceInfo: DeviceInfo, updatedXml: ByteArray) {
                val connectionId = deviceInfo.connectionId
                // While a persistent xml agent is active on this connection, it keeps the xml and
                // the update is dropped. The caller gets no signal that it was skipped.
                if (!DeviceXmlReadAgent.isXmlAgentActive(connectionId)) {
                    // Sent with a fixed UUID built from 0 and 65533, the same on every call.
                    `this`.sendXmlMessage(deviceInfo, Pair(updatedXml, UUID(0L, 65533L)))
                }
            }

            /**
             * Ignores all three key arrays; nothing is stored by default.
             */
            fun storeDefaultKeys(
                `this`: PairingDeviceCallback,
                macAddress: String,
                ediv: ByteArray,
                rand: ByteArray,
                ltk: ByteArray
            ) {

            }


        }
    }
}
