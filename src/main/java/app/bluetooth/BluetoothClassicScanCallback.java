/*
 * Hooks a classic Bluetooth scan uses to report start, each found device, error codes and finish.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothClassicScanCallback
{
	
	void onDeviceFound(BluetoothDevice dev);
	void onError(int errCode);
	void onScanStarted();
	void onScanFinished();
	
}
