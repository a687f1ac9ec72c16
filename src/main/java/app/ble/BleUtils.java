/*
 * Static helpers for BLE code: building log tags and obtaining the Bluetooth adapter.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

public abstract class BleUtils
{
	public static String formatLogTag(String tag, Object obj, String address)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("BLE#");
		sb.append(tag);
		sb.append("@");
		// The hash separates tags of different instances. Long.toHexString sign-extends the int,
		// so a hashCode of -1 prints as ffffffffffffffff, not ffffffff.
		sb.append(Long.toHexString(obj.hashCode()));
		// A null or empty address drops the bracket suffix; tag "Gatt", hash 0x1a2b and address
		// "AA" give "BLE#Gatt@1a2b [AA]".
		if (!TextUtils.isEmpty(address))
		{
			sb.append(" [");
			sb.append(address);
			sb.append("]");
		}
		return sb.toString();
	}

	public static BluetoothAdapter getBluetoothAdapter(Context context)
	{
		final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// Falls back to the process-wide default adapter when the system service lookup returns
		// null.
		return bluetoothManager != null ? bluetoothManager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
	}
}
