/*
 * Converts a DeviceProfile to a string and back, for work input data.
 */
package com.garmin.device.pairing.impl.gdi.reconnection;

import com.garmin.device.datatypes.DeviceProfile;

public interface DeviceProfileSerializer {
    String serialize(DeviceProfile deviceProfile);

    DeviceProfile deserialize(String serializedDeviceProfile);
}
