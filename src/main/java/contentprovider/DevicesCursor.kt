/*
 * Turns paired device records into cursor rows for other apps to read. Records are grouped by unit
 * id, giving one row per unit. The descriptive columns come from the first record in each group.
 * Every record in the group becomes one connection entry, serialised with the shared Gson instance
 * into the connection info column.
 */
package contentprovider

import android.database.MatrixCursor
import android.util.Base64
import app.paireddevices.PairedDeviceRecord
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever.Column
import com.garmin.device.sharing.management.dtos.BluetoothConnectionType
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.garmin.device.sharing.management.dtos.DeviceConnectionInfoDto
import com.garmin.device.sharing.management.dtos.GarminBondingInfo

/**
 * The paired devices in the shared devices layout that [ContentProviderDeviceRetriever] reads: one
 * row a unit, its Bluetooth connections (one a record) as JSON in [Column.CONNECTION_INFO], byte
 * values in Base64.
 */
class DevicesCursor(records: List<PairedDeviceRecord>) : MatrixCursor(COLUMNS) {

    init {
        // groupBy keeps the order in which units first appear, and the record order within each
        // group; first() cannot fail because no group is empty. An empty list leaves a cursor with
        // columns and no rows.
        records.groupBy { it.unitID }.forEach { (unitId, connections) ->
            val device = connections.first()
            val connectionInfo = DeviceConnectionInfoDto(unitId, connections.map { it.toConnectionInfo() })
            // Values must follow the order of COLUMNS.
            addRow(
                arrayOf<Any?>(
                    unitId,
                    device.displayName,
                    device.partNumber,
                    device.productDisplayName,
                    device.productNumber,
                    device.softwareVersion,
                    device.imageURL,
                    device.applicationKey,
                    ConnectionInfoDto.GSON.toJson(connectionInfo),
                )
            )
        }
    }

    /**
     * Capabilities are always encoded; the connection type is null for any value other than "ble"
     * or "btc".
     */
    private fun PairedDeviceRecord.toConnectionInfo() = ConnectionInfoDto(
        macAddress,
        capabilities.toBase64(),
        if (hasGbleAuthKeys()) {
            // Bonding info is present only when hasGbleAuthKeys is true, and each key inside it
            // can still be null on its own.
            GarminBondingInfo(gbleAuthEdiv?.toBase64(), gbleAuthRandom?.toBase64(), gbleAuthLongTermKey?.toBase64())
        } else {
            null
        },
        when (connectionType) {
            "ble" -> BluetoothConnectionType.LOW_ENERGY
            "btc" -> BluetoothConnectionType.CLASSIC
            else -> null
        }
    )

    /**
     * NO_WRAP keeps the Base64 text free of line breaks, so it sits cleanly inside the JSON
     * string.
     */
    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

    companion object {
        // The column order that addRow's values follow.
        private val COLUMNS = arrayOf(
            Column.UNIT_ID,
            Column.DISPLAY_NAME,
            Column.PART_NUMBER,
            Column.PRODUCT_DISPLAY_NAME,
            Column.PRODUCT_NUMBER,
            Column.SOFTWARE_VERSION,
            Column.IMAGE_URL,
            Column.APPLICATION_KEY,
            Column.CONNECTION_INFO,
        )
    }
}
