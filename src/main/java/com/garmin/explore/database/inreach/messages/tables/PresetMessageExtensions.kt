/*
 * Derives a preset message's unsigned id and the set of special addresses that its flags select.
 */
package com.garmin.explore.database.inreach.messages.tables

import app.kotlin.UnsignedInt
import java.util.EnumSet

/**
 * The Long id is narrowed to Int before UnsignedInt.fromInt, so any bits above the low 32 are
 * dropped.
 */
val PresetMessage.intId get() = UnsignedInt.fromInt(id.toInt())
internal val PresetMessage.specialAddresses: EnumSet<SpecialAddress> get() {
    // For example, isEmergency and twitter set give MAPSHARE and TWITTER, and no flags set give an
    // empty set.
    val addresses = listOfNotNull(
        if (isEmergency) SpecialAddress.MAPSHARE else null,
        if (isOutbound) SpecialAddress.FACEBOOK else null,
        if (twitter) SpecialAddress.TWITTER else null,
    )
    // EnumSet.copyOf rejects an empty collection
    return if (addresses.isEmpty()) EnumSet.noneOf(SpecialAddress::class.java) else EnumSet.copyOf(addresses)
}
