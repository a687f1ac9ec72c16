package device.pairing

import app.device.UnitId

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

    /** The user's name for the device, else its product name. */
    val name: String?
        get() = primary.displayName ?: primary.productDisplayName

    /** The first record that has one. */
    val macAddress: String?
        get() = devices.firstNotNullOfOrNull { it.macAddress }

    val isConnected: Boolean
        get() = devices.any { it.isConnected }

    /** The unit's latest connection; units that were never connected sort first. */
    val sortKey: Long?
        get() = devices.mapNotNull { it.lastConnectedTimestamp }.maxOrNull()
}
