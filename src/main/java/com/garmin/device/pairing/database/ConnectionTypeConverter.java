/*
 * Converts DeviceConnectionType to and from a string for storage, and both directions delegate to
 * DeviceConnectionKt.
 */
package com.garmin.device.pairing.database;

import com.garmin.explore.devicedefs.pairing.DeviceConnectionKt;
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType;

public final class ConnectionTypeConverter {
    public static final ConnectionTypeConverter INSTANCE = new ConnectionTypeConverter();

    public static final DeviceConnectionType connectionTypeFromString(String str) {
        return DeviceConnectionKt.parseConnectionType(DeviceConnectionType.Companion, str);
    }

    public static final String connectionTypeToString(DeviceConnectionType deviceConnectionType) {
        // A null type maps to a null string and is never passed to toConnectionString.
        if (deviceConnectionType != null) {
            return DeviceConnectionKt.toConnectionString(deviceConnectionType);
        }
        return null;
    }
}
