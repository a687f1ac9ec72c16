package com.garmin.explore.deviceinteraction.pairing

/**
 * Only a DevicePasskeyEntered event counts, and any other PairingEvent yields false.
 */
object IsBondingKeyEnteredCheck {
    /**
     * Checks whether the event reports that the bonding key was entered.
     */
    fun isBondingKeyEntered(
        event: PairingEvent
    ): Boolean = event is PairingEvent.DevicePasskeyEntered
}
