package com.garmin.explore.deviceinteraction.adapter;

import sf.t_2;

/**
 * getDeviceState and getConnectionEvents return kotlinx.coroutines.flow types; the others return
 * t_2.
 */
public interface DeviceStateSource {

    t_2 getActiveDevice();

    t_2 getDeviceEvents();

    kotlinx.coroutines.flow.c_2 getDeviceState();

    t_2 getPairedDevices();

    kotlinx.coroutines.flow.c_2 getConnectionEvents();
}
