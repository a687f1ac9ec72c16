package com.garmin.explore.deviceinteraction.adapter;

import app.device.e_2;

/**
 * getDeviceType returns BondingKeys, not GarminDeviceType.
 */
public interface ConnectedDeviceInfo {

    ConnectionStatus getConnectionStatus();

    BondingKeys getDeviceType();

    String getDisplayName();

    long getLastSeenTime();

    String getAddress();

    e_2 getUnitId();
}
