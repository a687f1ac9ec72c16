package com.garmin.explore.database.inreach.messages

import androidx.room.TypeConverter
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.MessageAddress

/**
 * Values are joined with commas and split on commas when read back, so an address that contains a
 * comma comes back as two addresses.
 */
object AddressesConverter {
    /**
     * Converts [Addresses] to [String], using comma as separator.
     *
     * @param addresses in: list of strings representing addresses of the recipients
     * @return the [String] representation of [Addresses]
     */
    @TypeConverter
    @JvmStatic
    fun addressesToString(addresses: Addresses?): String? {
        // Join the address values with a comma
        return addresses?.run { set?.joinToString(",") { it.value } }
    }

    /**
     * Converts [String] to [Addresses], using comma as separator.
     *
     * @param source String representation of message addresses
     * @return [Addresses] representation of of message addresses
     */
    @TypeConverter
    @JvmStatic
    fun stringToAddresses(source: String?): Addresses? {
        // Parse the String with comma as a separator
        source
            ?.takeIf { it.isNotEmpty() }
            ?.split(",")
            ?.map { MessageAddress(it) }
            ?.run { Addresses(this.toSet()) }
            ?.let { addresses -> return addresses }
        // A null or empty source gives null, not an empty Addresses, so an empty set is written as
        // "" and read back as null. Repeated addresses collapse into one through toSet.
        return null
    }
}
