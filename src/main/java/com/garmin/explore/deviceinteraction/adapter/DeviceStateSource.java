package com.garmin.explore.deviceinteraction.adapter;

import io.reactivex.Observable;
import kotlinx.coroutines.flow.Flow;

/**
 * getDeviceState and getConnectionEvents return kotlinx.coroutines.flow.Flow; the others return
 * Observable.
 */
public interface DeviceStateSource {

    Observable getActiveDevice();

    Observable getDeviceEvents();

    Flow getDeviceState();

    Observable getPairedDevices();

    Flow getConnectionEvents();
}
