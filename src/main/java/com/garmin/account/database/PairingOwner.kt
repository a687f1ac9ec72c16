package com.garmin.account.database

/**
 * The app a device pairs through. Stored and parsed by name (see RegisteredDevice.pairingOwners).
 */
enum class PairingOwner {
    Connect,
    Explore
}
