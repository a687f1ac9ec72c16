package com.garmin.android.deviceinterface

import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.datatypes.capabilities.CapabilitiesRegistry

/**
 * MAC lookups accept null; unit id lookups return arrays because one unit id can map to several
 * connected devices.
 */
interface IConnectedDeviceRegistry: CapabilitiesRegistry {
    /**
     * Fetches a collection of [DeviceProfile]s, one per available currently connected device.
     *
     *@return A [java.util.Collection] of [DeviceProfile]
     */
    fun getConnectedDevices(): Collection<DeviceProfile>

    /**
     * Fetches a [DeviceProfile], for a currently connected device.
     *
     *@param macAddress The MAC address of the device to fetch
     *@return A [DeviceProfile], matching the given MAC address, or null.
     */
    fun getConnectedDevice(macAddress: String?): DeviceProfile?

    /**
     * Fetches all of the connected devices matching the given unit id.
     *
     * Note that a single unit id may correspond to multiple connected devices.
     *@param unitId - The numerical unit id of the device.
     *@return An array of [DeviceProfile] for all connected devices matching the given unit id.
     */
    fun findConnectedDevicesBy(unitId: Long): Array<DeviceProfile>

    /**
     * Fetches the MAC addresses of all connected devices matching the given unit id.
     *
     * Note that a single unit id may correspond to multiple connected devices.
     *@param unitId - The numerical unit id of the device.
     *@return An array of MAC addresses for all connected devices matching the given unit id.
     */
    fun findMacAddressesBy(unitId: Long): Array<String>

    /**
     * given a mac address, query whether the handshake is complete for this device
     * @param macAddress The MAC address of the device
     *
     */
    fun isHandshakeComplete(macAddress: String?): Boolean
}
