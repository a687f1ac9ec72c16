/*
 * Receives notice when a Bluetooth device becomes bonded or stops being bonded.
 */
package app.pairing2;

import android.bluetooth.BluetoothDevice;

public interface PairingDeviceListener {
    void onDeviceBonded(BluetoothDevice device);
    void onDeviceUnbonded(BluetoothDevice device);
}
