package converters

import com.garmin.explore.database.inreach.messages.tables.AddressSet

/**
 * Stores a thread's unresolved address ids comma-separated, as AddressesConverter stores its
 * addresses; null or an empty string reads back as null.
 */
object AddressSetConverter {
    @JvmStatic
    fun addressSetToString(addressSet: AddressSet?): String? = addressSet?.set?.joinToString(",")

    @JvmStatic
    fun stringToAddressSet(source: String?): AddressSet? =
        source?.takeIf { it.isNotEmpty() }?.split(",")?.map { it.toInt() }?.let { AddressSet(it.toSet()) }
}
