@file:JvmName("CategoryStringSetKt")

package com.garmin.explore.devicedefs.pairing

/**
 * Parse string from Mobile Companion Core to type safe category
 *
 * @param categoryString The string from mobile companion core.
 * @return The DeviceCategories for the string or null invalid input.
 */
fun DeviceCategories.Companion.parseCategorySet(categoryString: String?): DeviceCategories? {
    // Null, empty or all-blank input gives null. Entries are not trimmed, and duplicates collapse,
    // so "a,,b,a" gives {a, b}.
    return categoryString
        ?.run { takeIf { it.isNotEmpty() } }
        ?.split(",")
        ?.filter { !it.isBlank() }
        ?.let { list ->
            list.toSet()
                .takeIf { it.isNotEmpty() }
                ?.let { DeviceCategories(it.toSet()) }
        }
}



/**
 * Produces string for serialization to Mobile Companion Core
 * @return String representation for mobile companion core
 */
fun DeviceCategories.mobileCoreString(): String =
    this.categories.joinToString(separator = ",", transform = { it })
