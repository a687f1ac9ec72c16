package device.pairing

import app.device.UnitId
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType

/**
 * A paired unit's device records (one per connection type), as the GCM device cache groups them;
 * never empty. The unit is described by its first record.
 */
data class ActivitySummary(val devices: List<IndividualDeviceRecord>) {
    private val primary: IndividualDeviceRecord
        get() = devices.first()

    val unitId: UnitId
        get() = primary.unitId

    val productNumber: String?
        get() = primary.productNumber

    val productDisplayName: String?
        get() = primary.productDisplayName

    val imageUrl: String?
        get() = primary.imageUrl

    val partNumber: String?
        get() = primary.partNumber

    val softwareVersion: String?
        get() = primary.softwareVersion

    val displayName: String?
        get() = primary.displayName

    val applicationKey: String?
        get() = primary.applicationKey

    /** The user's name for the device, else its product name. */
    val name: String?
        get() = primary.displayName ?: primary.productDisplayName

    /** The first record that has one. */
    val macAddress: String?
        get() = devices.firstNotNullOfOrNull { it.macAddress }

    val isConnected: Boolean
        get() = devices.any { it.isConnected }

    private val bleRecord: IndividualDeviceRecord?
        get() = devices.firstOrNull { it.connectionType == DeviceConnectionType.BLE }

    /** The address of the unit's classic Bluetooth record, if it has one. */
    val btcMacAddress: String?
        get() = devices.firstOrNull { it.connectionType == DeviceConnectionType.BTC }?.macAddress

    /** The address of the unit's BLE record, if it has one. */
    val bleMacAddress: String?
        get() = bleRecord?.macAddress

    val isBle: Boolean
        get() = bleRecord != null

    /** A unit with both a BLE and a classic Bluetooth record. */
    val isDualBluetooth: Boolean
        get() = isBle && devices.any { it.connectionType == DeviceConnectionType.BTC }

    /** The BLE record's bonding keys. */
    val gbleEdiv: ByteArray?
        get() = bleRecord?.gbleEdiv

    val gbleRand: ByteArray?
        get() = bleRecord?.gbleRand

    val gbleLongTermKey: ByteArray?
        get() = bleRecord?.gbleLongTermKey

    /** The unit's latest connection; units that were never connected sort first. */
    val sortKey: Long?
        get() = devices.mapNotNull { it.lastConnectedTimestamp }.maxOrNull()
}
