/*
 * Describes one message thread on a device, with its resolved and unresolved addresses, emergency
 * flag, and optional preset and special addresses.
 */
package com.garmin.explore.database.inreach.messages.tables

import app.device.UnitId
import java.util.EnumSet
import java.util.UUID

data class ThreadEntity(
    val uuid: UUID,
    val deviceUnitId: UnitId,
    val addresses: Addresses?,
    val isEmergency: Boolean,
    val presetId: Int?,
    val specialAddresses: EnumSet<SpecialAddress>?,
    val unresolvedAddresses: AddressSet?,
) {

    companion object
}
