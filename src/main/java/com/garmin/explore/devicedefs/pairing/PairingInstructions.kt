package com.garmin.explore.devicedefs.pairing

/**
 * Which instructions the device setup screen shows while looking for the device. The web device
 * lists send it as a number, which the device tables store; stored rows that predate it hold 0
 * (the default of the column the database migration adds).
 */
enum class PairingInstructions(val id: Int) {
    DEFAULT(0),
    ALPHA_LTE(1);

    companion object {
        /** An unknown or missing id gives DEFAULT. */
        @JvmStatic
        fun fromId(id: Int?): PairingInstructions = values().firstOrNull { it.id == id } ?: DEFAULT
    }
}
