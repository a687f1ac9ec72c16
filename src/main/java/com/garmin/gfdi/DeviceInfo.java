package com.garmin.gfdi;

import java.util.Set;

/**
 * The including object will be used to get infos about the device:
 **/
public interface DeviceInfo {
    /**
     * @return The device Name.
     */
    String getDeviceName();

    long getUnitId();

    String getConnectionId();

    String getBleMacAddress();

    String getBtcMacAddress();

    int getProductNumber();

    int getSoftwareVersion();

    Set getConfigurationFlags();

    int getBluetoothLimitation();

    boolean isDualBluetoothConnection();
}
