package com.garmin.device.pairing.impl.gdi.reconnection;

public final class DeviceProfileSerializerFactory {

    /**
     * Creates a {@link DeviceProfileSerializer} instance.
     *
     * @return Returns a new instance of the {@link DeviceProfileSerializer} interface.
     */
    public final DeviceProfileSerializer createSerializer() {
        // Returns a new JSON mapper on every call; the worker keeps one in a static field.
        return new DeviceProfileJsonMapper();
    }
}
