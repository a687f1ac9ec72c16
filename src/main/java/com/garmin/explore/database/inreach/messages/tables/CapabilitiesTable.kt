/*
 * Names the capability table and its columns: a unit id, four capability sets, and three maximum
 * message sizes for casual, emergency and binary messages.
 */
package com.garmin.explore.database.inreach.messages.tables

/**
 * Table and column names of the stored inReach capabilities of each unit.
 */
object CapabilitiesTable {
    const val TableName = "capability"
    const val UnitId = "unitId"
    const val InReachCapabilities = "inReachCapabilities"
    const val MessagingCapabilities = "messagingCapabilities"
    const val AddressCapabilities = "addressCapabilities"
    const val SpecialAddressCapabilities = "specialAddressCapabilities"
    const val MaxCasualMessageSize = "maxCasualMessageSize"
    const val MaxEmergencyMessageSize = "maxEmergencyMessageSize"
    const val MaxBinaryMessageSize = "maxBinaryMessageSize"
}
