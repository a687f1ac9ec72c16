package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress

/**
 * What an inReach device reports it can do with messages. A group is null when the device sent no
 * value for it; the capability table stores each set as a bitmask by the enums' positions.
 */
data class Capabilities(
    val inReachCapabilities: Set<InReachCapability>? = null,
    val messagingCapabilities: Set<MessagingCapability>? = null,
    val addressCapabilities: Set<AddressCapability>? = null,
    val specialAddressCapabilities: Set<SpecialAddress>? = null,
    val maxCasualMessageSize: UnsignedInt? = null,
    val maxEmergencyMessageSize: UnsignedInt? = null,
    val maxBinaryMessageSize: UnsignedInt? = null,
) {
    /** The inReach features besides messaging, in GdiMessageMapper's order. */
    enum class InReachCapability {
        TRACKING,
        CONTACT_SYNC,
        WEATHER,
        CONFIGURATION,
    }

    /** The kinds of address a message can be sent to, in GdiMessageMapper's order. */
    enum class AddressCapability {
        SMS,
        EMAIL,
        INREACH,
        IMEI,
    }
}
