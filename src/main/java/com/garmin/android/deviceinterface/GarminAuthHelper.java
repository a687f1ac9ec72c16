package com.garmin.android.deviceinterface;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.garmin.android.deviceinterface.capabilities.GfdiAuthenticationCapability;
import com.garmin.device.datatypes.DeviceProfile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to better manage authenticating a connecting device with the Garmin host handshake protocol
 */
public class GarminAuthHelper {

  /**
   * Result indicating the device failed to authenticate because the device is disconnected
   */
  public static int GARMIN_AUTH_FAILURE_DISCONNECTED = 2;
  /**
   * Result indicating the device failed to authenticate because the device is not supported
   */
  public static int GARMIN_AUTH_FAILURE_NOT_SUPPORTED = 1;
  /**
   * Result indicating the passkey was set on the device.
   */
  public static int GARMIN_AUTH_SUCCESS = 0;

  /**
   * Created lazily on the first getInstance call.
   */
  private static GarminAuthHelper self;
  private final Logger mLogger = LoggerFactory.getLogger("GDI#GarminAuthHelper");

  /**
   * Get the singleton instance of the helper class
   *
   * @return the helper instance
   */
  public static GarminAuthHelper getInstance() {
    if (null == self) {
      self = new GarminAuthHelper();
    }
    return self;
  }

  /**
   * Attempts to set a passkey on the connected device that has been displayed to the user.
   *
   * @param context    Used to gain access to the GDI library.
   * @param macAddress Address of the device to set authentication on. This must be a connected device.
   * @param passcode   The passcode displayed on the screen.
   * @return {@link #GARMIN_AUTH_SUCCESS}, {@link #GARMIN_AUTH_FAILURE_NOT_SUPPORTED} or {@link #GARMIN_AUTH_FAILURE_DISCONNECTED}
   */
  public int authenticateDevice(Context context, String macAddress, String passcode) {
    // Success only means the passcode was handed to the capability. Whether the device accepts it
    // is not reported here.
    Gdi gdi = Gdi.getInstance(context);
    GfdiAuthenticationCapability authCapability = gdi.getCapability(macAddress, GfdiAuthenticationCapability.class);
    if (authCapability != null) {
      authCapability.authenticateDevice(passcode);
    } else {
      // Without the capability, a connected profile for the address separates an unsupported
      // device from a disconnected one.
      DeviceProfile connectedDevice = gdi.getConnectedDevice(macAddress);
      if (null == connectedDevice) {
        return GARMIN_AUTH_FAILURE_DISCONNECTED;
      }
      else {
        return GARMIN_AUTH_FAILURE_NOT_SUPPORTED;
      }
    }
    return GARMIN_AUTH_SUCCESS;
  }

  public void changeConnectionToSystemLevelBond(Context context, String macAddress) {
    mLogger.debug("changeConnectionToSystemLevelBond: " + macAddress);
    // A missing Bluetooth service or adapter makes this method a silent no-op.
    BluetoothManager bluetoothManager =  (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter bluetoothAdapter = bluetoothManager == null ?
        null :
        bluetoothManager.getAdapter();
    if(bluetoothAdapter != null) {
      // getRemoteDevice throws IllegalArgumentException for a malformed address.
      BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
      // Bonds only when the OS has no bond yet and the GATT link is up. createBond starts bonding
      // asynchronously, and its result is not checked.
      if ((device.getBondState() == BluetoothDevice.BOND_NONE)
          && (bluetoothManager.getConnectionState(device, BluetoothProfile.GATT)
          == BluetoothProfile.STATE_CONNECTED)) {
        device.createBond();
      }
      else {
        mLogger.warn("Device not currently able to add system bonding.");
      }
    }
  }

  /**
   * Redisplay the authentication passcode on the connected device.
   *
   * @param context    Used to gain access to the GDI library.
   * @param macAddress Address of the device to redisplay authentication on. This must be a connected device.
   * @return {@link #GARMIN_AUTH_SUCCESS}, {@link #GARMIN_AUTH_FAILURE_NOT_SUPPORTED} or {@link #GARMIN_AUTH_FAILURE_DISCONNECTED}
   */
  public int redisplayPairingPasskey(Context context, String macAddress) {
    Gdi gdi = Gdi.getInstance(context);
    // Uses the same result mapping as authenticateDevice: success means the request was handed
    // over.
    GfdiAuthenticationCapability authCapability = gdi.getCapability(macAddress, GfdiAuthenticationCapability.class);
    if (authCapability != null) {
      authCapability.redisplayPairingPasskey();
    } else {
      DeviceProfile connectedDevice = gdi.getConnectedDevice(macAddress);
      if (null == connectedDevice) {
        return GARMIN_AUTH_FAILURE_DISCONNECTED;
      }
      else {
        return GARMIN_AUTH_FAILURE_NOT_SUPPORTED;
      }
    }
    return GARMIN_AUTH_SUCCESS;
  }

}
