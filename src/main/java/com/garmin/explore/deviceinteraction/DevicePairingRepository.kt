/*
 * Moves paired-device data between the two pairing DAOs and app-level records. For reading,
 * getPairedDeviceRecords joins each cached device with the capability row that has the same unit
 * ID and MAC address, and emits one record per connection. For writing, saveDevice turns a DTO
 * plus optional shared-device info into a cached device row and a capability row stored under that
 * same unit ID and MAC pair. It then passes the BLE keys to the GDI adapter when pairing is
 * supported. The two DAOs are the only state the class holds.
 */
package com.garmin.explore.deviceinteraction

import app.device.unitIdUnsignedValue
import app.devicehost.PairingInitializer
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.devicedefs.pairing.parseCategorySet
import device.pairing.ConnectDeviceCapabilitiesEntity
import device.pairing.IndividualDeviceRecord
import app.paireddevices.PairedDeviceRecord
import java.util.Date

class DevicePairingRepository(
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
    private val connectCapabilitiesDao: ConnectCapabilitiesDao,
) {

    /**
     * Builds one record per cached device connection (BLE and BTC), matched with its stored capabilities.
     * The BLE keys are only included when [includeKeys] is set.
     */
    fun getPairedDeviceRecords(includeKeys: Boolean): List<PairedDeviceRecord> {
        // Both reads happen once per call, and capabilities are matched in memory, so every lookup
        // scans the whole capability list.
        val devices = gcmCacheDevicesDao.getPairedDevicesSnapshot()
        val capabilities = connectCapabilitiesDao.loadAll()
        val records = ArrayList<PairedDeviceRecord>()
        for (device in devices) {
            // A device with both MACs yields a BLE record followed by a BTC record, so the list
            // can be longer than the snapshot; a device with neither MAC yields nothing.
            if (device.bleMacAddress != null) {
                // A match needs both the unit ID and the MAC; if no row matches, the record gets
                // an empty capability array rather than null.
                val capability = capabilities.firstOrNull {
                    it.unitId == device.unitId && it.macAddress == device.bleMacAddress
                }
                // Bonding keys are copied only when includeKeys is true, while applicationKey is
                // passed through either way.
                records.add(
                    PairedDeviceRecord(
                        device.unitId.unitIdUnsignedValue(),
                        device.bleMacAddress ?: "",
                        device.partNumber,
                        device.productNumber ?: "",
                        device.softwareVersion,
                        imageURL = device.imageUrl,
                        displayName = device.name,
                        productDisplayName = device.productDisplayName ?: "",
                        capabilities = capability?.capabilities ?: ByteArray(0),
                        connectionType = "ble",
                        gbleAuthEdiv = if (includeKeys) device.gbleEdiv else null,
                        gbleAuthRandom = if (includeKeys) device.gbleRand else null,
                        gbleAuthLongTermKey = if (includeKeys) device.gbleLongTermKey else null,
                        applicationKey = device.applicationKey,
                    )
                )
            }
            // BTC records never carry the gble keys, whatever includeKeys says.
            if (device.btcMacAddress != null) {
                val capability = capabilities.firstOrNull {
                    it.unitId == device.unitId && it.macAddress == device.btcMacAddress
                }
                records.add(
                    PairedDeviceRecord(
                        device.unitId.unitIdUnsignedValue(),
                        device.btcMacAddress ?: "",
                        device.partNumber,
                        device.productNumber ?: "",
                        device.softwareVersion,
                        imageURL = device.imageUrl,
                        displayName = device.name,
                        productDisplayName = device.productDisplayName ?: "",
                        capabilities = capability?.capabilities ?: ByteArray(0),
                        connectionType = "btc",
                        gbleAuthLongTermKey = null,
                        gbleAuthEdiv = null,
                        gbleAuthRandom = null,
                        applicationKey = device.applicationKey,
                    )
                )
            }
        }
        return records
    }

    /**
     * When deviceInfo is null, every gble field is saved as null and the adapter is handed null
     * keys.
     */
    fun saveDevice(deviceInfoDto: DeviceInfoDTO, deviceInfo: SharedDeviceInfo? = null) {
        val unitId = deviceInfoDto.toUnitId()
        val macAddress: String = deviceInfoDto.macAddress
        val productNumberString: String = deviceInfoDto.productNumber.toString()
        val defaultDisplayName = deviceInfoDto.displayName
        val imageURL: String? = null
        val firmwareVersionString = deviceInfoDto.softwareVersion.toString()
        val deviceInstallTime = System.currentTimeMillis()
        // Any code other than 1 (BLE) or 2 (BTC) saves the device with a null connection type.
        val connectionType =
            when (deviceInfoDto.connectionType) {
                1 -> DeviceConnectionType.BLE
                2 -> DeviceConnectionType.BTC
                else -> null
            }

        // An unknown product number finds no GarminDeviceType entry, so null is handed to
        // parseCategorySet.
        val deviceCategorySet = GarminDeviceType.lookupByProductNumber[deviceInfoDto.productNumber.toString()]?.commaDelimitedCategories
        val deviceCategories = DeviceCategories.parseCategorySet(deviceCategorySet)

        val gbleEDIV = deviceInfo?.gbleEdiv
        val gbleRand = deviceInfo?.gbleRand
        // EDIV and rand are kept for any connection type, but the long-term key is kept only for
        // BLE. For example, connectionType 2 with deviceInfo present stores EDIV and rand with a
        // null key.
        val gbleLongTermKey = if (connectionType == DeviceConnectionType.BLE && deviceInfo!=null) deviceInfo.gbleLongTermKey else null

        // applicationKey is fixed here, and the paired timestamp is taken at save time.
        val individualDeviceRecord = IndividualDeviceRecord(
            unitId = unitId,
            applicationKey = "EXPLORE_ANDROID",
            macAddress = macAddress,
            devicePairedTimestamp = Date().time,
            productNumber = productNumberString,
            displayName = defaultDisplayName,
            productDisplayName = null,
            lastConnectedTimestamp = null,
            imageUrl = imageURL,
            softwareVersion = firmwareVersionString,
            categories = deviceCategories,
            vendorDeviceXml = null,
            connectionType = connectionType,
            gbleEdiv = gbleEDIV,
            gbleRand = gbleRand,
            gbleLongTermKey = gbleLongTermKey,
            isMultiLinkSupported = deviceInfoDto.isMultiLinkSupported,
        )
        // The capability row uses the same unitId and macAddress that getPairedDeviceRecords
        // matches on, so a saved device reads back with these capability flags.
        gcmCacheDevicesDao.saveDevice(individualDeviceRecord)
        connectCapabilitiesDao.insert(
            ConnectDeviceCapabilitiesEntity(unitId = unitId, macAddress = macAddress, capabilities = deviceInfoDto.configuration.capabilityFlags)
        )

        val dataCallback = PairingInitializer.dataCallback
        // Key storage is skipped when pairing is unsupported or the MAC is empty. The keys come
        // straight from deviceInfo, without the BLE-only filter used for the stored record.
        if (dataCallback.isPairingSupported && macAddress.isNotEmpty()) {
            PairingInitializer.gdiAdapter.storeDeviceKeys(
                macAddress = macAddress,
                ltk = deviceInfo?.gbleLongTermKey,
                diversifier = deviceInfo?.gbleEdiv,
                rand = deviceInfo?.gbleRand,
            )
        }
    }

    companion object
}
