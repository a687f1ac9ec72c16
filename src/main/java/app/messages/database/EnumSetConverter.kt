package app.messages.database

import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import java.util.EnumSet

/**
 * Stores a set of special addresses as the names of its values, comma-separated; null stays null
 * and an empty set is an empty string.
 */
object EnumSetConverter {
    @JvmStatic
    fun enumSetToString(specialAddresses: EnumSet<SpecialAddress>?): String? =
        specialAddresses?.joinToString(",") { it.name }

    @JvmStatic
    fun stringToEnumSet(value: String?): EnumSet<SpecialAddress>? =
        value?.let { text ->
            EnumSet.noneOf(SpecialAddress::class.java).apply {
                text.split(',').filter { it.isNotEmpty() }.forEach { add(SpecialAddress.valueOf(it)) }
            }
        }
}
