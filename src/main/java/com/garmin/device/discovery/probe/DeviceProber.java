/*
 * Probes a Bluetooth device and reports through the given callback; a probe can be cancelled by
 * device address.
 */
package com.garmin.device.discovery.probe;

import android.bluetooth.BluetoothDevice;

public interface DeviceProber {
    void probeDevice(final BluetoothDevice device, final ProbeCallback callback);
    void cancelProbe(final String deviceAddress);
}
