/*
 * Read-only accessor contract for a device's connection status, identity and last-seen time; it
 * declares no setters.
 */
package com.garmin.explore.deviceinteraction.adapter;

import app.device.UnitId;

/**
 * getDeviceType returns GarminBondingKeys, not GarminDeviceType.
 */
public interface ConnectedDeviceInfo {

    ConnectionStatus getConnectionStatus();

    GarminBondingKeys getDeviceType();

    String getDisplayName();

    long getLastSeenTime();

    String getAddress();

    UnitId getUnitId();
}
