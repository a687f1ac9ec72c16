package app.devicehost

import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.operations.DeviceXmlReader
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.DeviceSessionProvider
import devicesettings.DeviceSettings
import payload.PayloadSource

/**
 * Interface to listen for pairing initialization events and to manage
 * the GDI connection in general.
 */
interface PairingSession : PairingCallback {

    fun getActiveCount(): Int

    /**
     * Initialize the adapter
     */
    fun initialize() = PairingSessionDefaults.registerDefaultCallback(this)

    /**
     * Start pairing a Bluetooth Classic device by MAC.
     */
    fun startBtcPairing(macAddress: String)

    /**
     * Reset device by MAC that is disconnected but may be connecting.
     */
    fun resetDevice(macAddress: String)

    /**
     * Compares two device version strings
     */
    fun compareDeviceVersion(version1: String, version2: String?): Int

    fun getSessionHandler(): DeviceSessionProvider?

    /**
     * Determine whether a device is connected
     * @param macAddress MAC Address
     * @return true if connected
     */
    fun isDeviceConnected(macAddress: String): Boolean

    /**
     * Start a sync with a device
     * @param deviceInfo device to sync with
     */
    fun startSync(deviceInfo: DeviceInfo, connected: Boolean)

    /**
     * Get the device profile
     * @param macAddress MAC Address
     * @return the profile
     */
    fun getDeviceProfile(macAddress: String): DeviceProfile?

    /**
     * Get device settings
     * @param macAddress MAC Address
     * @return DeviceSettings object
     */
    fun getDeviceSettings(macAddress: String): DeviceSettings?

    /**
     * Set a device to be enabled
     * @param macAddress MAC Address
     * @param state State to set the device to
     */
    fun setDeviceEnabled(macAddress: String, state: Boolean)

    /**
     * Disconnect (inactive) or restart the connection of a device, or of every device of the session
     * when no MAC address is given
     */
    fun updateDeviceState(sessionId: Long, macAddress: String?, inactive: Boolean)

    /**
     * Get device storage
     * @param macAddress MAC Address
     * @return a PayloadSource containing the device files
     */
    fun getDeviceStorage(macAddress: String): PayloadSource?

    /**
     * Clear device state
     * @param macAddress MAC Address
     */
    fun clearDeviceState(macAddress: String)

    /**
     * Request information from the device
     * @param macAddress MAC Address
     * @param listener Listener waiting for device info
     */
    fun requestDeviceInfo(macAddress: String, listener: DeviceXmlReader.XmlReadListener)

    /**
     * Force an update of the device service cache
     * @param macAddress MAC Address
     */
    fun refreshDeviceServiceCache(macAddress: String): Boolean

    /**
     * Determine whether a device is supported
     * @param deviceInfo Device object
     * @return true if the device is supported
     */
    fun isDeviceSupported(deviceInfo: DeviceInfoDTO): Boolean

    /**
     * Complete the handshake with a connected device
     * @param deviceInfo Device whose handshake completes
     */
    fun sendHandshakeComplete(deviceInfo: DeviceInfo)

    fun onPairingStateChanged(pairingState: PairingState)

    /**
     * Connect to a device during pairing using a MAC Address
     * @param macAddress MAC Address
     */
    fun connectDevice(macAddress: String)

    fun reportSetupFailure(
        macAddress: String,
        errorType: SetupFailureType?,
        message: String?,
    )

    fun storeDeviceKeys(macAddress: String, ltk: ByteArray?, rand: ByteArray?, diversifier: ByteArray?)

    /**
     * The probe result arrives through callback, not as a return value.
     */
    fun bleProbe(macAddress: String, callback: ProbeDeviceCallback)

    /**
     * PairingInitializer registers its ConnectivityAnalytics here and later passes that same
     * instance to unregisterCallback to remove it.
     */
    fun registerCallback(callback: PairingCallback)

    fun unregisterCallback(callback: PairingCallback)

    /**
     * Called before a device's permissions are sent (`ConfigPermissionsTask.configure`). The
     * settings message itself is in no file, so the session has nothing to prepare.
     */
    fun beginConfiguration() {}

    /**
     * Default bodies for the interface. Each takes the session explicitly as `this`.
     */
    open class PairingSessionDefaults {
        companion object {
            fun registerDefaultCallback(`this`: PairingSession) {
                // Valid because PairingSession extends PairingCallback. The session then receives
                // the same connection and auth events as any other registered callback.
                `this`.registerCallback(`this`);
            }
        }
    }
}
