/*
 * Callbacks for a Bluetooth LE scan covering scan start, a found device or scanned record, errors
 * and cleanup. The two discovery callbacks may throw IllegalAccessException.
 */
package com.garmin.explore.deviceinteraction.pairing;

import android.bluetooth.BluetoothDevice;

import com.garmin.device.pairing.devices.BleScannedDevice;

public interface BlePairingCallback {
    void onScanStarted();
    void onDeviceFound(BluetoothDevice bluetoothDevice) throws IllegalAccessException;
    void onBleDeviceScanned(BleScannedDevice bleScannedDevice) throws IllegalAccessException;
    void onScanError(String message);
    void cleanup();
}
