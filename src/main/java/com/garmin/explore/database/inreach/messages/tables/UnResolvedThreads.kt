package com.garmin.explore.database.inreach.messages.tables

/**
 * Thread columns read for threads whose addresses are not resolved yet.
 */
object UnResolvedThreads {
    const val TableName = "thread"
    const val AddressSourceUnitId = "deviceUnitId"
    const val IsEmergencyThread = "isEmergency"
    const val Addresses = "addresses"
    const val PresetId = "presetId"
    const val SpecialAddresses = "specialAddresses"
    const val UnresolvedAddresses = "unresolvedAddresses"
}
