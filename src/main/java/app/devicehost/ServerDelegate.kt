package app.devicehost

import com.garmin.device.pairing.devices.DeviceInfoDTO
import pairing.ble.CancellableTask
import pairing.ble.PairingTask
import pairing.ble.RegistrationResult
import pairing.devices.DeviceIdentifier
import tasks.RemovalResult

/**
 * Provide a base delegate for server interaction
 */
interface ServerDelegate {

    /**
     * @param device a device containing basic information about the device
     * @param callback a callback for response from the server
     */
    fun startSession(device: ServerDeviceData, pairOnly: Boolean, callback: ServerCallback<RemovalResult>?): PairingTask

    /**
     * Remove a device by unitId.
     */
    fun removeDevice(unitId: Long, pairOnly: Boolean = true, callback: ServerCallback<RemovalResult>? = null): PairingTask {
        // Removal reuses startSession with a DeviceIdentifier carrying only unitId. pairOnly
        // defaults to true.
        return startSession(DeviceIdentifier(unitId), pairOnly, callback);
    }

    /**
     * Send a request to the server
     * @param deviceRequest Device request to be sent
     * @param callback a callback for response from the server
     */
    fun sendRequest(deviceRequest: ServerDeviceData, callback: ServerCallback<RegistrationResult>): CancellableTask?

    /**
     * Cancel a request to the server
     * @param callback a callback for response from the server
     */
    fun cancelRequest(callback: ServerCallback<String?>)

    /**
     * Send a device to the server
     * @param deviceData Data of the device
     * @param callback a callback for response from the server
     */
    fun sendResponse(deviceData: ServerDeviceData, callback: ServerCallback<String?>?): CancellableTask

    /**
     * Register a device on the server
     * @param deviceData Device to be paired
     * @param deviceCapabilities Known device capabilities
     * @param displayName Name of the device
     * @param productNumber Device product number
     * @param softwareVersion Firmware version
     * @param callback a callback for response from the server
     */
    fun registerDevice(
        deviceData: ServerDeviceData,
        deviceCapabilities: String,
        isEnabled: Boolean,
        displayName: String?,
        productNumber: String?,
        softwareVersion: String?,
        callback: ServerCallback<Any?>
    ): CancellableTask?

    /**
     * Retrieve information about a previously registered device.
     */
    fun fetchDeviceInfo(
        unitId: Long?, productNumber: String, deviceApplicationKey: String?,
        callback: ServerCallback<Any?>
    ): CancellableTask?

    interface ServerDeviceData {

        /**
         * Get device info for the server
         * @return DeviceInfoDTO object
         */
        val deviceInfo: DeviceInfoDTO?

        /**
         * Get the unit ID of the device
         * @return The device' unit ID
         */
        val unitId: Long
            get() = ServerDeviceDataDefaults.defaultUnitId(this)

        /**
         * Get the Mac Address for a device
         */
        val macAddress : String?
            get() = ServerDeviceDataDefaults.defaultMacAddress(this)

        /**
         * Get a customized secret key for a device
         * @return encrypted secret key
         */
        val secretKey: ByteArray?
            get() = ServerDeviceDataDefaults.defaultSecretKey(this)

        companion object {
            // defaultUnitId returns this when deviceInfo or its unitId is null.
            const val UNITID_PENDING = -1L;
        }

        open class ServerDeviceDataDefaults {
            companion object {
                fun defaultMacAddress(`this`: ServerDeviceData) : String? {
                    // Null when deviceInfo is null.
                    return `this`.deviceInfo?.macAddress;
                }

                fun defaultSecretKey(`this`: ServerDeviceData): ByteArray? {
                    // Always null, so no secret key is provided by default.
                    return null
                }

                fun defaultUnitId(`this`: ServerDeviceData): Long {
                    // Falls back to UNITID_PENDING when deviceInfo is absent or has no unitId.
                    return `this`.deviceInfo?.unitId ?: ServerDeviceData.UNITID_PENDING
                }
            }
        }
    }

    /** The server's answer to one call: its result (of the type the call gives) or the failure. */
    interface ServerCallback<T> {
        fun onFailure(throwable: Throwable)
        /**
         * The defaults in ServerDelegateDefaults always pass null.
         */
        fun onSuccess(param: T)
    }

    open class ServerDelegateDefaults {
        companion object {
            /**
             * Registers nothing. It reports success synchronously before returning, with a null
             * result.
             */
            fun registerDeviceDefault(
                `this`: ServerDelegate,
                deviceData: ServerDeviceData,
                deviceCapabilities: String,
                isEnabled: Boolean,
                displayName: String?,
                productNumber: String?,
                softwareVersion: String?,
                callback: ServerCallback<in RegistrationResult?>
            ) : CancellableTask? {
                // no-op and just succeed call
                callback.onSuccess(null);
                // Null return means there is no task to cancel.
                return null;
            }

            fun sendRequestDefault(
                `this`: ServerDelegate,
                deviceRequest: ServerDeviceData,
                callback: ServerCallback<in RegistrationResult?>?
            ): CancellableTask? {
                // A null callback is accepted, and then nothing is reported. No request is sent,
                // and the default returns no task.
                callback?.onSuccess(null);
                return null;
            }
        }
    }

}
