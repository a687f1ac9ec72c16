/*
 * Connects the pairing cache and capability stores for one unit at a time. Suspend reads check
 * whether a unit is cached for a connection type and build an ExploreDeviceInfo from its cached
 * records plus supported capabilities. The non-suspend writes store received device info and
 * replace MAC addresses. retrieveDevice returns null unless both capabilities and a cached unit
 * exist, and saveDeviceInfo always stores capabilities before it updates a MAC address.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.toUnitId
import app.device.UnitId
import app.device.unitIdUnsignedValue
import device.pairing.ConnectDeviceCapabilitiesEntity
import logging.Logger

internal class PairingDatabaseUtil(
    val gcmCacheDevicesDao: GcmCacheDevicesDao,
    val connectCapabilitiesDao: ConnectCapabilitiesDao,
    val supportedCapabilitiesManager:
    GfdiSupportedCapabilityManager
)
{
    suspend fun appHandlesConnectionTypeSuspend(unitId: UnitId, connectionType:DeviceConnectionType) : Boolean
    {
        // True exactly when the cache returns a record for this unit on the given connection type.
        val device = gcmCacheDevicesDao.deviceSuspend(unitId, connectionType)
        return device != null
    }

    private fun parsePartNumber(value: String?): Int?
    {
        var result: Int? = null
        try
        {
            if(value != null)
            {
                // Takes four characters starting two after the first dash, for example
                // "006-B1234-00" has its dash at 3, giving substring(5, 9) = "1234" and then 1234.
                // Short or non-numeric values throw and yield null.
                val dashIndex = value.indexOf("-")
                var beginIndex = dashIndex + 2
                var endIndex = dashIndex + 6
                result = value.substring(beginIndex, endIndex).toInt()
            }
        }
        catch(e: Exception)
        {
        }
        return result
    }

    private fun parseSoftwareVersion(value: String?): Int?
    {
        if(value == null)
        {return null}

        var result: Int? = null
        try
        {
            // Only a plain decimal string parses, and anything else leaves null.
            result = value.toInt()
        }
        catch(e: Exception)
        {
        }
        return result
    }

    suspend fun findDevice(unitId: UnitId, connectionType: DeviceConnectionType) =
        gcmCacheDevicesDao.isDeviceConnectedSuspend(unitId, connectionType)

    suspend fun retrieveDevice(unitId: UnitId): ExploreDeviceInfo?
    {
        val deviceCapabilities = supportedCapabilitiesManager.deviceCapabilities(unitId)
        if(deviceCapabilities == null)
        {return null}

        val device = gcmCacheDevicesDao.deviceSuspend(unitId)
        if(device == null)
        { return null }

        // The unit's records, one per connection type; the first describes the unit.
        val record = device.devices.first()
        val name = device.name ?: ""
        val macAddress = device.macAddress ?: ""
        // The local productNumber holds the unsigned unit id and is passed as unitId, while the
        // parsed part number is passed as productNumber.
        val productNumber = device.unitId.unitIdUnsignedValue()
        // Unparsable part numbers and versions become 0. A missing BLE MAC becomes "".
        val productNumber2 = parsePartNumber(record.partNumber) ?: 0
        val bleMacAddress = device.devices.find { it.connectionType == DeviceConnectionType.BLE }?.macAddress ?: ""
        // Null when there is no BTC record or its MAC address is null.
        val btcMacAddress = device.devices.find { it.connectionType == DeviceConnectionType.BTC }?.macAddress
        val softwareVersion = parseSoftwareVersion(record.softwareVersion) ?: 0
        // Only each capability's flag is kept, and repeated flags collapse in the set.
        val capabilities =
            deviceCapabilities.map {deviceCapability -> deviceCapability.flag }.toSet()

        // A dual connection needs a non-empty BLE MAC address and a non-null BTC MAC address.
        return ExploreDeviceInfo(
            deviceName = name,
            bluetoothLimitation = 0,
            connectionId = macAddress,
            configurationFlags = capabilities,
            bleMacAddress = bleMacAddress,
            btcMacAddress = btcMacAddress,
            isDualBluetoothConnection = bleMacAddress.isNotEmpty() && btcMacAddress != null,
            productNumber = productNumber2,
            softwareVersion = softwareVersion,
            unitId = productNumber
        )
    }

    fun saveDeviceInfo(deviceInfoDTO: DeviceInfoDTO)
    {
        saveCapabilities(deviceInfoDTO)
        // Only codes 1 and 2 map to a type. Any other code still stores capabilities but leaves
        // MAC addresses unchanged.
        val connectionType = when (deviceInfoDTO.connectionType)
        {
            1 -> DeviceConnectionType.BLE
            2 -> DeviceConnectionType.BTC
            else -> null
        }

        if (connectionType != null)
        {
            val deviceUnitId = deviceInfoDTO.toUnitId()
            gcmCacheDevicesDao.updateMacAddress(deviceUnitId, connectionType, deviceInfoDTO.macAddress)
        }
    }

    /**
     * Delegates entirely to replaceMacAddress with the given unit, connection type and MAC
     * address.
     */
    fun deleteDevice(
        unitId: UnitId,
        connectionType: DeviceConnectionType,
        macAddress: String
    )
    {gcmCacheDevicesDao.replaceMacAddress(unitId, connectionType, macAddress)
    }


    fun saveCapabilities(dto: DeviceInfoDTO)
    {
        try
        {
            val deviceInfo = dto.configuration
            val displayName = dto.displayName
            val unitId = dto.toUnitId()
            val deviceCapabilities = ConnectDeviceCapabilitiesEntity(
                unitId,
                dto.macAddress,
                deviceInfo.capabilityFlags)

            // Any failure, including one while building the entity, is logged and swallowed, so
            // saveDeviceInfo still goes on to the MAC update.
            connectCapabilitiesDao.insert(deviceCapabilities)
        }
        catch(e: Exception)
        {
            Logger.logException(e)
        }
    }
}
