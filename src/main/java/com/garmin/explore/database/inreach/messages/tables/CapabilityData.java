package com.garmin.explore.database.inreach.messages.tables;

import app.device.UnitId;

import java.util.Set;

/**
 * @see com.garmin.explore.devicedefs.smart.Capabilities
 */
public interface CapabilityData {

    /**
     * Mirrors the device Capabilities fields; CapabilitySaver fills the four sets with empty sets,
     * not null.
     */
    UnitId getUnitId();

    Set getInReachCapabilities();

    Set getMessagingCapabilities();

    Set getAddressCapabilities();

    Set getSpecialAddressCapabilities();

    app.kotlin.UnsignedInt getMaxCasualMessageSize();

    app.kotlin.UnsignedInt getMaxEmergencyMessageSize();

    app.kotlin.UnsignedInt getMaxBinaryMessageSize();
}
