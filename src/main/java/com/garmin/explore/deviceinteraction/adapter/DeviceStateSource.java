/*
 * Exposes device activity as streams that callers subscribe to. Only the paired-device stream has
 * a typed element, a List of ActivitySummary.
 */
package com.garmin.explore.deviceinteraction.adapter;

import device.pairing.ActivitySummary;

import io.reactivex.Observable;

import java.util.List;
import kotlinx.coroutines.flow.Flow;

/**
 * getDeviceState and getConnectionEvents return kotlinx.coroutines.flow.Flow; the others return
 * Observable.
 */
public interface DeviceStateSource {

    Observable getActiveDevice();

    Observable getDeviceEvents();

    Flow getDeviceState();

    Observable<List<ActivitySummary>> getPairedDevices();

    Flow getConnectionEvents();
}
