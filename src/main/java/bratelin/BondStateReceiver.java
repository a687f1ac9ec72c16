/*
 * BroadcastReceiver for bond-state changes that forwards each change to a PairingDeviceListener as
 * either bonded or unbonded. It is registered and unregistered through the application context,
 * and the registered flag keeps both calls idempotent.
 */
package bratelin;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.pairing2.PairingDeviceListener;

public class BondStateReceiver
	extends BroadcastReceiver
{
	/**
	 * Guards against double registration, and against unregistering when the receiver is not
	 * registered, which unregisterReceiver rejects.
	 */
	public boolean registered;
	public PairingDeviceListener listener;

	public BondStateReceiver(PairingDeviceListener pairingDeviceListener)
	{
		listener = pairingDeviceListener;
	}

	public Intent register(Context context)
	{
		Intent stickyIntent = null;
		try
		{
			IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
			// A second register call skips registration and returns null instead of the sticky
			// intent.
			if (!registered)
			{
				stickyIntent = context.getApplicationContext().registerReceiver(this, intentFilter);
			}
		}
		finally
		{
			// Set in finally, so the receiver counts as registered even if registerReceiver
			// throws.
			registered = true;
		}
		return stickyIntent;
	}

	public void unregister(Context context)
	{
		if (registered)
		{
			context.getApplicationContext().unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The device is taken from the intent, but the state used below is read from the device
		// itself, not from an intent extra.
		BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
		if (bluetoothDevice != null && listener != null)
		{
			// The values are the BluetoothDevice constants BOND_NONE (10), BOND_BONDING (11) and
			// BOND_BONDED (12); any other value notifies nobody.
			switch (bluetoothDevice.getBondState())
			{
				// An in-progress bond (11) is reported the same way as no bond (10).
				case 10:
				case 11:
				{
					listener.onDeviceUnbonded(bluetoothDevice);
					return;
				}
				case 12:
				{
					listener.onDeviceBonded(bluetoothDevice);
					return;
				}
			}
		}
	}
}
