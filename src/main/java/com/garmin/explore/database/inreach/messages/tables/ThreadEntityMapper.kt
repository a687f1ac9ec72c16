/*
 * Turns raw address strings and unresolved threads into the thread table's types.
 */
package com.garmin.explore.database.inreach.messages.tables

import java.util.UUID

/**
 * An empty list gives null rather than an empty Addresses, and toSet drops duplicate addresses.
 */
fun List<String>.toAddresses(): Addresses? {
    if (isEmpty()) {
        return null
    }
    return Addresses(
        map { MessageAddress(it) }.toSet()
    )
}

/**
 * Each call draws a new random UUID, so converting the same thread twice gives two distinct ids.
 */
fun UnresolvedThread.toThreadEntity(): ThreadEntity {
    return ThreadEntity(
        uuid = UUID.randomUUID(),
        deviceUnitId = deviceUnitId,
        addresses = addresses,
        isEmergency = isEmergency,
        presetId = presetId,
        specialAddresses = specialAddresses,
        unresolvedAddresses = unresolvedAddresses
    )
}
