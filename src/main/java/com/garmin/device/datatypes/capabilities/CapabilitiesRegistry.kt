package com.garmin.device.datatypes.capabilities

/**
 * Looks up a capability of a connected device by its identifier (MAC address or connection id).
 */
interface CapabilitiesRegistry {
    fun <T> getCapability(identifier: String?, capabilityClass: Class<T>): T?
}
