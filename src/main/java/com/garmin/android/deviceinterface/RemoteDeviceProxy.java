package com.garmin.android.deviceinterface;

import com.garmin.device.datatypes.DeviceProfile;

/**
 * A connected device as the registry holds it: its profile, state and capabilities.
 */
public interface RemoteDeviceProxy {

    String getMacAddress();

    DeviceProfile getProfile();

    boolean isHandshakeCompleted();

    boolean isPairing();

    <T> T getCapability(Class<T> capabilityClass);
}
