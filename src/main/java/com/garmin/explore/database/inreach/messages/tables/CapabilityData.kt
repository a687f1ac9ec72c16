/*
 * Capabilities of one unit as a read-only view: sets of inReach, messaging, address and
 * special-address capabilities, plus maximum message sizes that are nullable and so may be absent.
 */
package com.garmin.explore.database.inreach.messages.tables

import app.device.UnitId
import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.MessagingCapability

/**
 * @see com.garmin.explore.devicedefs.smart.Capabilities
 */
interface CapabilityData {

    val unitId: UnitId

    val inReachCapabilities: Set<Capabilities.InReachCapability>

    val messagingCapabilities: Set<MessagingCapability>

    val addressCapabilities: Set<Capabilities.AddressCapability>

    /**
     * SpecialAddress values are stored by position in capability bitmasks, so reordering that enum
     * changes what stored sets decode to.
     */
    val specialAddressCapabilities: Set<SpecialAddress>

    val maxCasualMessageSize: UnsignedInt?

    val maxEmergencyMessageSize: UnsignedInt?

    val maxBinaryMessageSize: UnsignedInt?
}
