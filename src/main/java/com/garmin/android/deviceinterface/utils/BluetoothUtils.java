package com.garmin.android.deviceinterface.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods common to Bluetooth development.
 *
 */
public class BluetoothUtils 
{
    private static final String TAG = "GDI#BluetoothUtils";
    private static final Logger mLogger = LoggerFactory.getLogger(TAG);

    /**
     * Removes the bond of a Bluetooth device by its address
     * 
     * @param address The address of the Bluetooth device
     */
    public static void removeDeviceBond(String address)
    {
        // Validate data
        if (TextUtils.isEmpty(address))
        {
            return;
        }

        // Only bonded devices are looked up, so an address with no bond resolves to null and
        // nothing happens.
        removeDeviceBond(getBondedBluetoothDevice(address));
    }

    /**
     * Soft removes a bond of a Bluetooth device by querying its type; errors are logged.
     *
     * @param device The Bluetooth device to soft remove bond with
     * @deprecated This only queries the device type
     */
    @Deprecated
    public static void removeDeviceBond(BluetoothDevice device)
    {
        // Validate data
        if (device == null)
        {
            return;
        }

        try 
        {
            device.getType();
        } 
        catch (Exception e) 
        {
            mLogger.error(e.getMessage(), e);
        }
    }

    /**
     * Initiate bond with an already discovered Bluetooth device
     * 
     * @param device The Bluetooth device to bond with
     */
    public static void createDeviceBond(BluetoothDevice device)
    {
        // Validate data
        if (device == null)
            return;

        try 
        {
            // createBond is invoked reflectively
            Method m = device.getClass().getMethod("createBond", new Class[]{});
            // Any failure, including a missing method, is logged and swallowed. The boolean result
            // of createBond is discarded, so callers get no signal whether bonding started.
            m.invoke(device, new Object[]{});
        }
        catch (Exception e) 
        {
            mLogger.error(e.getMessage(), e);
        }
    }

    /**
     * Marks the BluetoothManager use as API 18. On older platforms the resulting error is caught
     * by the Throwable handler and the default adapter is returned.
     */
    @TargetApi(18)
    public static BluetoothAdapter getBluetoothAdapter(Context context)
    {
        try
        {
            BluetoothAdapter adapter = null;

            if (context != null)
            {
                // If getSystemService returns null, the exception is caught below and the default
                // adapter is used instead.
                final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                adapter = bluetoothManager.getAdapter();
            }

            // Falls back to the default adapter when the context is null or the manager has no
            // adapter.
            if (adapter == null)
            {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }

            return adapter;
        }
        catch (Throwable t)
        {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Returns the friendly name of a Bluetooth device.<BR>
     * If the device has no friendly name, then its MAC address is returned instead.
     * 
     * @param device The Bluetooth device
     * @return The friendly name of the Bluetooth device
     */
    public static String getBluetoothDeviceName(BluetoothDevice device)
    {
        // The device must be non-null. A null or empty name gives the address instead.
        return TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName();
    }

    /**
     * Return a {@link android.bluetooth.BluetoothDevice} object if the {@link android.bluetooth.BluetoothDevice} is 
     * bounded to this device. 
     * 
     * @param deviceMac address of the device
     * @return {@link android.bluetooth.BluetoothDevice} object if {@link android.bluetooth.BluetoothDevice} is bonded , otherwise null
     */
    public static BluetoothDevice getBondedBluetoothDevice(String deviceMac)
    {
        // Validate data
        if (TextUtils.isEmpty(deviceMac))
            return null;

        // Get an Android bluetooth adapter
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a default adapter there are no bonded devices to search.
        if (adapter == null)
            return null;

        // Get a list of all already bonded devices
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

        // Validate bonded devices list
        if (bondedDevices == null || bondedDevices.size() <= 0)
            return null;

        // Loop over bonded devices to find a matching device
        for (BluetoothDevice bluetoothDevice : bondedDevices)
        {
            // Null entries are skipped so getAddress is never called on null.
            if (bluetoothDevice == null) continue;

            // Compare device with the requested address
            if (bluetoothDevice.getAddress().equalsIgnoreCase(deviceMac))
                return bluetoothDevice;
        }

        return null;
    }

    /**
     * Returns true if and only if the Bluetooth Low Energy feature is supported and present on the Android device,
     * false otherwise.
     * 
     * @param context The current context of the system
     * @return {@code true} if the underlying Android Build includes the feature android.hardware.bluetooth_le, {@code false} otherwise.
     */
    public static boolean isBleSupported(Context context)
    {
        // A null context, or any failure while querying, reports BLE as unsupported.
        boolean result = false;
        if (context != null)
        {
            try
            {
                // Get the package manager
                PackageManager packageManager = context.getPackageManager();
                // Query the bluetooth_le feature
                result = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            }
            catch (Throwable t)
            {
                // If something goes wrong, report BLE as unsupported
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns true if and only if Bluetooth is enabled on this Android device, false otherwise.
     * 
     * @param context The current context of the system
     * @return {@code true} if the Android device has the Bluetooth feature enabled, {@code false} otherwise.
     */
    public static boolean isBluetoothEnabled(Context context)
    {
        BluetoothAdapter btAdapter = BluetoothUtils.getBluetoothAdapter(context);
        // A null context still works here because getBluetoothAdapter falls back to the default
        // adapter.
        return btAdapter != null && btAdapter.isEnabled();
    }

    /**
     * Returns true if and only if Bluetooth is supported by the Android device, false otherwise.
     * 
     * @param context The current context of the system
     * @return {@code true} the underlying Android Build includes the feature android.hardware.bluetooth, {@code false} otherwise.
     */
    public static boolean isBluetoothSupported(Context context)
    {
        // Get the package manager
        PackageManager packageManager = context.getPackageManager();
        // Query the bluetooth feature
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * Checks whether a given remote device is currently in the adapter's list of bonded devices.
     * 
     * @param deviceMac device address
     * @return {@code true} if the device is bonded, {@code false} otherwise
     */
    public static boolean isDeviceCurrentlyBonded(String deviceMac) {
        // bail on invalid input
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }

        // get an Android bluetooth adapter
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }

        // get a list of all already bonded devices
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

        // validate bonded deviced list
        if (bondedDevices == null || bondedDevices.size() <= 0) {
            return false;
        }

        // loop over bonded devices to find a matching device
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (bluetoothDevice == null) continue;

            // compare device with the requested address
            if (bluetoothDevice.getAddress().equalsIgnoreCase(deviceMac)) {
                mLogger.debug( "isDeviceCurrentlyBonded: Yes!" );
                return true;
            }
        }

        return false;
    }

}
