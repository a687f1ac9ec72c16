package com.garmin.explore.database.inreach.messages.tables

/**
 * The ids of a thread's or message's addresses that the device has not yet resolved to
 * [Addresses]; they are resolved once the device sends the address data for those ids.
 */
data class AddressSet(
    val set: Set<Int>,
)
