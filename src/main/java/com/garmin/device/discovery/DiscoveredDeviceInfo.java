package com.garmin.device.discovery;

import android.bluetooth.BluetoothDevice;

/**
 * Details of a device reported by discovery or by a probe.
 */
public interface DiscoveredDeviceInfo {
  BluetoothDevice getDevice();
  String getDeviceName();
  String getFriendlyName();
  String getMacAddress();
  Long getUnitId();
  String getProductNumber();
  Integer getSignalStrength();
}
