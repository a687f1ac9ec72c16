package app.pairing

import java.util.concurrent.ConcurrentHashMap

object DeviceMacRegistry {
    /**
     * An address maps to true while registered and false after markUnpaired.
     */
    val macStates = ConcurrentHashMap<String, Boolean>()

    // Returns true unless the address was already marked as true
    @JvmStatic
    fun register(macAddress: String) = macStates.put(macAddress, true) != true

    @JvmStatic
    fun markUnpaired(macAddress: String) {
        macStates[macAddress] = false;
    }
}
