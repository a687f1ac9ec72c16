/*
 * Stores and reads paired-device data for the pairing host through four DAOs. A paired device is
 * saved as an IndividualDeviceRecord plus a ConnectDeviceCapabilitiesEntity, both keyed by a
 * UnitId built from the Long unit id. forgetDevice removes both. The read methods look the record
 * up by that same UnitId. Some methods block the calling thread with runBlocking, while
 * completePairing starts a GlobalScope coroutine and returns before its writes finish. Permission,
 * key-storage and XML-update requests are passed to DeviceCallbackDefaults together with this
 * delegate.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.content.Context
import app.device.UnitId
import app.device.unitIdFromLong
import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.logger.LoggerFacade
import analytics.AnalyticsDevice
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import com.garmin.device.pairing.database.hasDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.devicedefs.pairing.parseCategorySet
import com.garmin.explore.deviceinteraction.toUnitId
import com.garmin.gfdi.DeviceInfo
import device.pairing.ConnectDeviceCapabilitiesEntity
import device.pairing.IndividualDeviceRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import java.util.UUID

internal class ExplorePairingDatabaseDelegate(
    val releaseNotesDao: SoftwareUpdateNotesDao,
    val gcmCacheDevicesDao: GcmCacheDevicesDao,
    val connectCapabilitiesDao: ConnectCapabilitiesDao,
    val deviceXmlHistoryDao: DeviceXmlHistoryDao
) : PairingDeviceCallback {

    private val logger = LoggerFacade.getLogger("PAIR#ExploreDbDelegate")

    override fun sendXmlMessage(
        device: DeviceInfo,
        updatedXml: Pair<ByteArray?, UUID?>
    ) {
        val unitId = UnitId.unitIdFromLong(device.unitId)
        // The caller is blocked on the IO dispatcher until the XML insert and then the history
        // timestamp write have both finished.
        runBlocking(Dispatchers.IO) {
            // The XML bytes must be non-null, or the !! throws before anything is written; the
            // UUID may be null.
            gcmCacheDevicesDao.insertDeviceFromXml(unitId, updatedXml.first!!, updatedXml.second)
            deviceXmlHistoryDao.saveTimestamp(UnitId.unitIdFromLong(device.unitId), System.currentTimeMillis())
        }
    }

    override fun receiveXmlMessage(device: DeviceInfo): Pair<ByteArray?, UUID?> {
        // This uses runBlocking without a dispatcher, so the lookup runs on the calling thread. It
        // returns the first stored device's vendorDeviceXml with a null UUID, or null to null when
        // there is no record.
        return runBlocking {
            val device = gcmCacheDevicesDao.deviceSuspend(UnitId.unitIdFromLong(device.unitId))
            device?.devices?.first()?.vendorDeviceXml to null
        }
    }

    override fun completePairing(
        deviceInfo: DeviceInfoDTO,
        applicationKey: String?,
        analyticsDevice: AnalyticsDevice?,
        gbleEdiv: ByteArray?,
        gbleRand: ByteArray?,
        gbleLtk: ByteArray?
    ) {
        // The method returns at once; the record and capability writes run later in a GlobalScope
        // coroutine, and any failure there never reaches the caller.
        GlobalScope.launch {
            val unitId = deviceInfo.toUnitId()

            // This record has no categories, last-connected time or XML, and is marked as having
            // no software update. startPairing fills those fields instead.
            gcmCacheDevicesDao.saveDeviceSuspend(
                IndividualDeviceRecord(
                    unitId = unitId,
                    applicationKey = applicationKey,
                    productNumber = deviceInfo.productNumber.toString(),
                    macAddress = deviceInfo.macAddress,
                    displayName = deviceInfo.displayName,
                    softwareVersion = deviceInfo.softwareVersion.toString(),
                                        categories = null,
                    lastConnectedTimestamp = null,
                    vendorDeviceXml = null,
                    productDisplayName = deviceInfo.displayName,
                    // raw connection type codes: 1 = BLE, 2 = Bluetooth Classic
                    connectionType = when (deviceInfo.connectionType) {
                        1 -> DeviceConnectionType.BLE
                        2 -> DeviceConnectionType.BTC
                        else -> null
                    },
                    gbleEdiv = gbleEdiv,
                    gbleRand = gbleRand,
                    gbleLongTermKey = gbleLtk,
                    isSoftwareUpdateAvailable = false,
                    isMultiLinkSupported = deviceInfo.isMultiLinkSupported,
                    devicePairedTimestamp = Date().time,
                )
            )
            // The capability flags are written after the device record, keyed by the same unit id
            // and MAC address.
            val capFlags = deviceInfo.configuration.capabilityFlags
            connectCapabilitiesDao.insertSuspend(
                ConnectDeviceCapabilitiesEntity(
                    deviceInfo.toUnitId(),
                    deviceInfo.macAddress,
                    capFlags
                )
            )
        }
    }


    /**
     * The detail map is keyed 1 for name and 2 for productDisplayName, and an empty or missing
     * value drops its key. For example, a name of "" and a product name of "X" give {2="X"}, and a
     * missing record gives an empty map.
     */
    override fun getDeviceDetails(unitId: Long): Map<Int, CharSequence> {
        val record = gcmCacheDevicesDao.getDevicesForUnit(UnitId.unitIdFromLong(unitId))
        return listOfNotNull(
            record?.name?.ifEmpty { null }?.let { 1 to it },
            record?.productDisplayName?.ifEmpty { null }?.let { 2 to it }
        ).toMap()
    }

    override fun startPairing(
        pairingState: PairingState,
        pairingActivity: Context,
        settingsId: String?,
        callback: PairingDeviceCallback.ResultCallback
    ) {
        // Pairing state must already carry device info; otherwise the method throws before
        // anything is saved.
        val deviceInfo = pairingState.deviceInfo
            ?: throw IllegalArgumentException("Device info should've been populated by now")
        val applicationKey = pairingState.deviceRecord?.applicationKey

        val unitId = UnitId.unitIdFromLong(pairingState.unitId)
        val macAddress = pairingState.macAddress
        val productNumber = pairingState.partNumber
        val displayName = pairingState.displayName
        val softwareVersion = deviceInfo.softwareVersion.toString()
        val lastActive = System.currentTimeMillis()
        val connectionType = when (deviceInfo.connectionType) {
            1 -> DeviceConnectionType.BLE
            2 -> DeviceConnectionType.BTC
            else -> null
        }
        val xml = pairingState.secretKey
        // The categories are parsed from settingsId, which may be null.
        val categories = DeviceCategories.parseCategorySet(settingsId)
        val authKey = pairingState.authKey
        val auxKey = pairingState.challenge
        val sessionKey = pairingState.sessionKey
        val isMultiLinkDevice = deviceInfo.isMultiLinkSupported
        // All writes here are synchronous DAO calls on the caller's thread. The ediv, rand and LTK
        // columns are filled from authKey, challenge and sessionKey, the same three values passed
        // to storeDeviceKeys below.
        gcmCacheDevicesDao.saveDevice(
            IndividualDeviceRecord(
                unitId = unitId,
                applicationKey = applicationKey,
                productNumber = productNumber,
                macAddress = macAddress,
                displayName = displayName,
                softwareVersion = softwareVersion,
                                categories = categories,
                lastConnectedTimestamp = lastActive,
                vendorDeviceXml = xml,
                productDisplayName = displayName,
                connectionType = connectionType,
                gbleEdiv = authKey,
                gbleRand = auxKey,
                gbleLongTermKey = sessionKey,
                isSoftwareUpdateAvailable = true,
                isMultiLinkSupported = isMultiLinkDevice,
                devicePairedTimestamp = Date().time,
                deviceXmlUuid = pairingState.uuid,
            )
        )
        // The capabilities row is written only when both the capability flags and the MAC address
        // are non-null.
        pairingState.deviceInfo?.configuration?.capabilityFlags?.let { capabilityFlags ->
            macAddress?.let {
                connectCapabilitiesDao.insert(
                    ConnectDeviceCapabilitiesEntity(
                        unitId,
                        macAddress,
                        capabilityFlags
                    )
                )
            }
        }
        // Keys reach the GDI adapter only when the data callback reports pairing support and the
        // MAC address is non-empty.
        if (PairingInitializer.dataCallback.isPairingSupported && !macAddress.isNullOrEmpty()) {
            PairingInitializer.gdiAdapter.storeDeviceKeys(
                macAddress = macAddress,
                ltk = pairingState.sessionKey,
                rand = pairingState.challenge,
                diversifier = pairingState.authKey,
            )
        }

        // The callback gets null only after every write above has returned. An exception thrown
        // earlier skips it.
        callback.onResult(null)
    }

    override fun forgetDevice(
        context: Context,
        unitId: Long,
        settingsId: String?,
        callback: PairingDeviceCallback.ResultCallback?
    ) {
        val deviceUnitId = UnitId.unitIdFromLong(unitId)
        // Blocks the caller until both DAO calls have finished, then reports null.
        runBlocking {
            gcmCacheDevicesDao.deleteDeviceSuspend(deviceUnitId)
            connectCapabilitiesDao.deleteSuspend(deviceUnitId)
        }
        // The callback is optional, so a null callback just skips the report.
        callback?.onResult(null)
    }

    /**
     * Devices without a MAC address are dropped before indexing. For example, MACs [A, null, B]
     * become {0=A, 1=B}, and a missing record gives an empty map.
     */
    override fun getDevices(unitId: Long): Map<Long, String> =
        gcmCacheDevicesDao.getDevicesForUnit(UnitId.unitIdFromLong(unitId))?.devices.orEmpty()
            .mapNotNull { it.macAddress }.withIndex().associate { (index, mac) -> index.toLong() to mac }

    override fun isDeviceKnown(unitId: Long): Boolean =
        gcmCacheDevicesDao.hasDevice(UnitId.unitIdFromLong(unitId))

    /**
     * This method and the four after it pass this delegate to DeviceCallbackDefaults along with
     * their own arguments, and return whatever it returns.
     */
    override fun storeKeys(macAddress: String, ediv: ByteArray, rand: ByteArray, ltk: ByteArray) =
        PairingDeviceCallback.DeviceCallbackDefaults.storeDefaultKeys(this, macAddress, ediv, rand, ltk)

    override fun isPermissionGranted(deviceInfo: DeviceInfo, permission: Int): Boolean =
        PairingDeviceCallback.DeviceCallbackDefaults.checkPermission(this, deviceInfo, permission)

    override fun getRequestId(deviceInfo: DeviceInfo, permission: Int): Long =
        PairingDeviceCallback.DeviceCallbackDefaults.defaultRequestId(this, deviceInfo, permission)

    override fun setPermission(deviceInfo: DeviceInfo, permission: Int, granted: Boolean) =
        PairingDeviceCallback.DeviceCallbackDefaults.applyPermission(this, deviceInfo, permission, granted)

    override fun sendUpdatedXml(deviceInfo: DeviceInfo, bytes: ByteArray) =
        PairingDeviceCallback.DeviceCallbackDefaults.sendXmlUpdate(this, deviceInfo, bytes)

    companion object
}
